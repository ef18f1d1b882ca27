/*
 * Fills the juz tab's list from JuzViewModel and opens QuranReadActivity when a row is tapped. The
 * fragment and JuzAdapter share one list. The LiveData observer refills that list in place and
 * notifies the adapter, and the click handler indexes the same list by the tapped row's adapter
 * position. Both therefore always see the same contents.
 */
package nl

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.juz.JuzAdapter
import app.juz.JuzViewModel
import kz.garvidor.qurankz.quran.presentation.QuranReadActivity
import kz.kokzhiek.qurankz.R
import model.JuzModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The juz tab of the Quran screen; a row opens the reader at the juz's first ayat. */
class JuzListFragment : Fragment(R.layout.fragment_juz_list) {

    companion object {
        fun newInstance(): JuzListFragment {
            return JuzListFragment()
        }
    }

    /**
     * This list is only ever mutated in place. Assigning a new list would leave the adapter
     * holding the old one.
     */
    private val juzes = mutableListOf<JuzModel>()

    private val viewModel by viewModel<JuzViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = JuzAdapter(this, requireContext(), juzes)
        adapter.setOnItemClickListener { row ->
            val juz = juzes[recyclerView.getChildAdapterPosition(row)]
            // The juz's page, its surah id converted to Int and its ayat number become the
            // reader's starting point.
            startActivity(QuranReadActivity.newIntent(requireContext(), juz.page, juz.suraId.toInt(), juz.ayaNumber))
        }
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter

        // The observer is tied to the view lifecycle, so updates stop when the view is destroyed
        // and start again on a recreated view. Each emission replaces the whole list.
        viewModel.getJuzes().observe(viewLifecycleOwner) {
            juzes.clear()
            juzes.addAll(it)
            adapter.notifyDataSetChanged()
        }
    }
}
