// Stand-in for pdfium-android's Size (see PdfiumCore.kt in the folder above): a page's width and height.
package com.shockwave.pdfium.util

data class Size(val width: Int, val height: Int)
