/*
 * Opens a PDF file through Pdfium when constructed, with an optional password, and gives page
 * count, page size and rendering into a caller's bitmap; close releases the document.
 */
package pdfpreview

import android.content.Context
import android.graphics.Bitmap
import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfiumCore
import com.shockwave.pdfium.util.Size
import com.github.barteksc.pdfviewer.source.FileSource
import java.io.File

class PdfRenderer(
        context: Context,
        private val file: File,
        password: String = ""
) {
    private var pdfCore: PdfiumCore = PdfiumCore(context)
    private val pdfDoc: PdfDocument = FileSource(file).createDocument(context, pdfCore, password)

    val pageCount: Int
        get() = pdfCore.getPageCount(pdfDoc)


    fun close() {
        pdfCore.closeDocument(pdfDoc)
    }

    fun renderPage(pageIndex: Int, bitmap: Bitmap, width: Int, height: Int) {
        // Pdfium needs the page opened before rendering; it then draws the page from (0,0) scaled
        // to width by height.
        pdfCore.openPage(pdfDoc, pageIndex)
        pdfCore.renderPageBitmap(pdfDoc, bitmap, pageIndex, 0, 0, width, height)
    }

    fun getPageSize(pageIndex: Int): Size {
        return pdfCore.getPageSize(pdfDoc, pageIndex)
    }

    val fileName: String
        get() {
            // Only the last path segment, without directories.
            return file.name
        }
}
