package app.juz

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kz.kokzhiek.qurankz.R

class JuzViewHolder(itemView: View, listener: View.OnClickListener?): RecyclerView.ViewHolder(itemView) {

    val numberView = itemView.findViewById<View>(R.id.number) as TextView
    val nameView = itemView.findViewById<View>(R.id.name) as TextView
    val pageView = itemView.findViewById<View>(R.id.page) as TextView

    init {
        // The listener is fixed when the holder is built, and every row shares the same instance.
        itemView.setOnClickListener(listener)
    }

}
