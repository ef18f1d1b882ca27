// Stand-in for pdfium-android's PdfDocument (see PdfiumCore.kt): an opened PDF, as its page sizes.
package com.shockwave.pdfium

import com.shockwave.pdfium.util.Size

class PdfDocument internal constructor(internal val pageSizes: List<Size>)
