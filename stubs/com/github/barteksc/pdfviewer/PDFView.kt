// Stand-in for android-pdf-viewer's PDFView (com.github.mhiew:android-pdf-viewer, packages
// com.github.barteksc.*), whose renderer is pdfium's native library, which can't load under
// Robolectric. It opens the file through the PdfiumCore stand-in and shows one page at a time, drawn
// as a blank page of the page's size with its number; a tap goes to the tap listener and a fling
// turns the page (with swiping enabled). Called members only.
package com.github.barteksc.pdfviewer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnTapListener
import com.github.barteksc.pdfviewer.source.FileSource
import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfiumCore
import java.io.File
import kotlin.math.abs
import kotlin.math.min

class PDFView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val pdfiumCore = PdfiumCore(context)
    private var document: PdfDocument? = null
    private var onTap: OnTapListener? = null
    private var swipeEnabled = true

    var currentPage = 0
        private set

    val pageCount: Int get() = document?.let { pdfiumCore.getPageCount(it) } ?: 0

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true
        override fun onSingleTapConfirmed(e: MotionEvent) = onTap?.onTap(e) ?: false
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (!swipeEnabled) return false
            val velocity = if (abs(velocityY) > abs(velocityX)) velocityY else velocityX
            jumpTo(currentPage + if (velocity < 0) 1 else -1)
            return true
        }
    })

    fun fromFile(file: File) = Configurator(FileSource(file))

    fun jumpTo(page: Int) {
        currentPage = page.coerceIn(0, (pageCount - 1).coerceAtLeast(0))
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = gestures.onTouchEvent(event)

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(Color.GRAY)
        val doc = document ?: return
        val size = pdfiumCore.getPageSize(doc, currentPage)
        val scale = min(width.toFloat() / size.width, height.toFloat() / size.height)
        val w = size.width * scale
        val h = size.height * scale
        PdfiumCore.drawPage(canvas, currentPage, (width - w) / 2, (height - h) / 2, w, h)
    }

    inner class Configurator internal constructor(private val source: FileSource) {
        private var defaultPage = 0
        private var onLoad: OnLoadCompleteListener? = null
        private var tap: OnTapListener? = null
        private var swipe = true

        fun defaultPage(page: Int) = apply { defaultPage = page }
        fun enableSwipe(enable: Boolean) = apply { swipe = enable }
        /**
         * The double-tap, annotation, antialiasing and page-snap settings are ignored in this
         * stub, while the library's Configurator applies each of them.
         */
        fun enableDoubletap(@Suppress("UNUSED_PARAMETER") enable: Boolean) = this
        fun enableAnnotationRendering(@Suppress("UNUSED_PARAMETER") enable: Boolean) = this
        fun enableAntialiasing(@Suppress("UNUSED_PARAMETER") enable: Boolean) = this
        fun pageSnap(@Suppress("UNUSED_PARAMETER") snap: Boolean) = this
        fun onLoad(listener: OnLoadCompleteListener) = apply { onLoad = listener }
        fun onTap(listener: OnTapListener) = apply { tap = listener }

        /** Opens the document and calls the load listener on the next turn of the main thread. */
        fun load() {
            document?.let { pdfiumCore.closeDocument(it) }
            // The document opens at once on the calling thread here, while the library decodes it
            // in the background before calling loadComplete.
            document = source.createDocument(context, pdfiumCore, null)
            onTap = tap
            swipeEnabled = swipe
            jumpTo(defaultPage)
            post { onLoad?.loadComplete(pageCount) }
        }
    }
}
