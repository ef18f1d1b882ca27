// Stand-in for pdfium-android (com.github.mhiew:pdfium-android), whose native library is built for
// Android devices and can't load under Robolectric. It reads a PDF's page count and page sizes (each
// page's /MediaBox, or the one it inherits) from the file itself, and renders each page as a blank
// page of that size with its number. Called members only.
package com.shockwave.pdfium

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.shockwave.pdfium.util.Size
import java.io.IOException

class PdfiumCore(@Suppress("UNUSED_PARAMETER") context: Context) {

    fun newDocument(data: ByteArray, @Suppress("UNUSED_PARAMETER") password: String?): PdfDocument {
        val text = data.toString(Charsets.ISO_8859_1)
        if (!text.startsWith("%PDF-")) throw IOException("File is not a PDF")
        val objects = OBJECT.findAll(text).map { it.groupValues[1] }.toList()
        val inherited = objects.firstOrNull { PAGES.containsMatchIn(it) }?.let(::mediaBox) ?: Size(612, 792)
        // Only page objects written as plain text are found. Pages kept in compressed object
        // streams are missed, so such a file can fail as having no pages, where the library reads
        // them.
        val pages = objects.filter { PAGE.containsMatchIn(it) }.map { mediaBox(it) ?: inherited }
        if (pages.isEmpty()) throw IOException("PDF has no pages")
        return PdfDocument(pages)
    }

    fun getPageCount(doc: PdfDocument): Int = doc.pageSizes.size

    fun openPage(doc: PdfDocument, pageIndex: Int): Long {
        if (pageIndex !in doc.pageSizes.indices) throw IndexOutOfBoundsException("No page $pageIndex")
        return pageIndex.toLong()
    }

    /**
     * Gives the MediaBox size in PDF points as read, where the library scales page sizes by the
     * screen's dpi.
     */
    fun getPageSize(doc: PdfDocument, index: Int): Size = doc.pageSizes[index]

    fun renderPageBitmap(doc: PdfDocument, bitmap: Bitmap, pageIndex: Int, startX: Int, startY: Int, drawSizeX: Int, drawSizeY: Int) {
        openPage(doc, pageIndex)
        drawPage(Canvas(bitmap), pageIndex, startX.toFloat(), startY.toFloat(), drawSizeX.toFloat(), drawSizeY.toFloat())
    }

    fun closeDocument(@Suppress("UNUSED_PARAMETER") doc: PdfDocument) = Unit

    companion object {
        private val OBJECT = Regex("\\d+\\s+\\d+\\s+obj(.*?)endobj", RegexOption.DOT_MATCHES_ALL)
        private val PAGE = Regex("/Type\\s*/Page(?![A-Za-z])")
        private val PAGES = Regex("/Type\\s*/Pages(?![A-Za-z])")
        private val MEDIA_BOX = Regex("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*]")

        private fun mediaBox(obj: String): Size? = MEDIA_BOX.find(obj)?.groupValues?.let { (_, x0, y0, x1, y1) ->
            Size((x1.toFloat() - x0.toFloat()).toInt(), (y1.toFloat() - y0.toFloat()).toInt())
        }

        /** A blank white page with its number (1-based) in the middle. */
        internal fun drawPage(canvas: Canvas, pageIndex: Int, left: Float, top: Float, width: Float, height: Float) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
            canvas.drawRect(left, top, left + width, top + height, paint)
            paint.color = Color.DKGRAY
            paint.textSize = height / 8
            paint.textAlign = Paint.Align.CENTER
            canvas.drawText((pageIndex + 1).toString(), left + width / 2, top + height / 2, paint)
        }
    }
}
