// Stand-in for android-pdf-viewer's listener (see PDFView.kt).
package com.github.barteksc.pdfviewer.listener

fun interface OnLoadCompleteListener {
    fun loadComplete(nbPages: Int)
}
