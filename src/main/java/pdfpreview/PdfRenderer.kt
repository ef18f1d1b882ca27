package pdfpreview

import android.content.Context
import android.graphics.Bitmap
import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfiumCore
import com.shockwave.pdfium.util.Size
import i8.b_2
import java.io.File

class PdfRenderer(
        context: Context,
        private val file: File,
        password: String = ""
) {
    private var pdfCore: PdfiumCore = PdfiumCore(context)
    /**
     * The document is opened once here and stays open until close is called.
     */
    private val pdfDoc: PdfDocument = b_2(file).a(context, pdfCore, password)

    val pageCount: Int
        get() = pdfCore.d(pdfDoc)


    fun close() {
        pdfCore.a(pdfDoc)
    }

    /**
     * Draws into the bitmap from its top-left corner (0, 0) over width by height pixels.
     */
    fun renderPage(pageIndex: Int, bitmap: Bitmap, width: Int, height: Int) {
        pdfCore.n(pdfDoc, pageIndex)
        pdfCore.renderPageBitmap(pdfDoc, bitmap, pageIndex, 0, 0, width, height)
    }

    fun getPageSize2(pageIndex: Int): Size {
        return pdfCore.getPageSize(pdfDoc, pageIndex)
    }

    val fileName: String
        get() {
            return file.name
        }
}
