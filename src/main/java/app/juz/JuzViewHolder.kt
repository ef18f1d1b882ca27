/*
 * Holds the number, name and page text views of one juz row, looked up once here, and attaches the
 * given click listener to the whole row view.
 */
package app.juz

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kz.kokzhiek.qurankz.R

class JuzViewHolder(itemView: View, listener: View.OnClickListener?): RecyclerView.ViewHolder(itemView) {

    val numberView = itemView.findViewById<TextView>(R.id.number)
    val nameView = itemView.findViewById<TextView>(R.id.name)
    val pageView = itemView.findViewById<TextView>(R.id.page)

    init {
        itemView.setOnClickListener(listener)
    }

}
