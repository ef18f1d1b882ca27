// Stand-in for android-pdf-viewer's listener (see PDFView.kt).
package com.github.barteksc.pdfviewer.listener

import android.view.MotionEvent

fun interface OnTapListener {
    fun onTap(e: MotionEvent): Boolean
}
