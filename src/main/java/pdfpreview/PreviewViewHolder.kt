/*
 * Inflates item_pdf_preview against the parent without attaching it, since RecyclerView attaches
 * rows itself, and finds the image, page-number and progress views once so that every bind can
 * reuse them.
 */
package pdfpreview

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kz.kokzhiek.qurankz.R

class PreviewViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(
                R.layout.item_pdf_preview,
                parent,
                false
        )
) {
    var imageView: ImageView = itemView.findViewById(R.id.preview_grid_image)
    var pageNumberView: TextView = itemView.findViewById(R.id.preview_grid_page_number)
    var progressBar: ProgressBar = itemView.findViewById(R.id.preview_grid_image_progressbar)
}
