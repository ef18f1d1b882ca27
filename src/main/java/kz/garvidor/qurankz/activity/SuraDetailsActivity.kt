/*
 * Shows one surah's details in a collapsing toolbar. onCreate starts observing the view model's
 * surah LiveData, then asks it to load the id passed in the "sura_id" extra, and each surah it
 * emits is bound into the image, title and description views.
 */
package kz.garvidor.qurankz.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.CollapsingToolbarLayout
import kz.kokzhiek.qurankz.R
import kz.garvidor.qurankz.model.SurahModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodel.SuraDetailsViewModel

class SuraDetailsActivity : BaseActivity() {

    private val viewModel by viewModel<SuraDetailsViewModel>()

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    private fun observeSurah() {
        this.viewModel.surah.observe(this, ::bindSurah)
    }

    private fun bindSurah(surah: SurahModel) {
        val imageView = findViewById<ImageView>(R.id.image)
        val textView = findViewById<TextView>(R.id.text)
        val collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)
        // Only the exact string "Makkiyah" picks the Makkah image; any other value, including
        // another spelling, shows the Madinah image.
        imageView.setImageResource(if (surah.revelationType == "Makkiyah") R.drawable.makkah_small else R.drawable.madinah_small)

        collapsingToolbarLayout.title = surah.title

        textView.text = surah.description
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_sura_details)

        setupToolbar()
        observeSurah()

        // A missing extra yields -1, which is still passed to loadSurah unchanged.
        val suraId = intent.getIntExtra("sura_id", -1)
        this.viewModel.loadSurah(suraId)
    }
}
