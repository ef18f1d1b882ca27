/*
 * Fills the surah tab's list from SurahListViewModel.surahs and opens QuranReadActivity when a row
 * is tapped. SurahAdapter and the click handler share one list with the fragment. The observer
 * clears and refills that list, then notifies the adapter, so a row's adapter position always
 * indexes the matching Surah.
 */
package nl

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.list.SurahAdapter
import kz.garvidor.qurankz.quran.presentation.QuranReadActivity
import kz.kokzhiek.qurankz.R
import model.Surah
import org.koin.androidx.viewmodel.ext.android.viewModel
import quran.presentation.SurahListViewModel

/** The surah tab of the Quran screen; a row opens the reader at the surah's header. */
class SurahListFragment : Fragment(R.layout.fragment_surah_list) {

    companion object {
        fun newInstance(): SurahListFragment {
            return SurahListFragment()
        }
    }

    /**
     * This list is handed to the adapter once and must only be mutated in place, never replaced.
     */
    private val surahs = mutableListOf<Surah>()

    private val viewModel by viewModel<SurahListViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = SurahAdapter(requireContext(), surahs)
        adapter.setClickListener { row ->
            val surah = surahs[recyclerView.getChildAdapterPosition(row)]
            // Surah.id is a Long and is narrowed to Int here. The ayat slot gets -1, where the juz
            // tab passes a real ayat number.
            startActivity(QuranReadActivity.newIntent(requireContext(), surah.page, surah.id.toInt(), -1))
        }
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter

        // Tied to the view lifecycle. Every emission swaps in the full surah list.
        viewModel.surahs.observe(viewLifecycleOwner) {
            surahs.clear()
            surahs.addAll(it)
            adapter.notifyDataSetChanged()
        }
    }
}
