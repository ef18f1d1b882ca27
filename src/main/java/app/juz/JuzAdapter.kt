/*
 * RecyclerView adapter that shows each JuzModel as a row with its id, its Kazakh name with aya
 * number, and its page. The suffix labels come from the fragment's string resources. One click
 * listener, stored on the adapter, is handed to each view holder when the holder is created.
 */
package app.juz

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kz.kokzhiek.qurankz.R
import model.JuzModel
import nl.JuzListFragment

class JuzAdapter(
    private val juzListFragment: JuzListFragment,
    private val context: Context,
    private val data: List<JuzModel>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var clickListener: View.OnClickListener? = null

    /**
     * Only holders created after this call get the new listener, because onCreateViewHolder passes
     * it once at creation.
     */
    fun setOnItemClickListener(listener: View.OnClickListener?) {
        clickListener = listener
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val juz = data[position]
        // Destructuring follows JuzModel's component order and skips the second component.
        val (id, _, ayaNumber, nameKazakh, page) = juz
        with(viewHolder as JuzViewHolder) {
            numberView.text = "$id"
            nameView.text = "$nameKazakh, $ayaNumber-${juzListFragment.getString(R.string.aya)}"
            pageView.text = "$page-${juzListFragment.getString(R.string.page)}"
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return JuzViewHolder(inflater.inflate(R.layout.item_juz, viewGroup, false), clickListener)
    }
}
