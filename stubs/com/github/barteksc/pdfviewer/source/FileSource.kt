// Stand-in for android-pdf-viewer's FileSource (see PDFView.kt): opens a PDF file with PdfiumCore.
package com.github.barteksc.pdfviewer.source

import android.content.Context
import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfiumCore
import java.io.File

class FileSource(private val file: File) {
    fun createDocument(context: Context, core: PdfiumCore, password: String?): PdfDocument =
        core.newDocument(file.readBytes(), password)
}
