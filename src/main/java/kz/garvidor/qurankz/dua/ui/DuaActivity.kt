/*
 * Shows the dua screen and turns its callbacks into view-model calls or navigation to
 * TorsarioActivity. The displayed text comes from duaText as Compose state. A share tap only asks
 * the view model to republish the text, which then returns as a shareEvent value and opens the
 * system share chooser.
 */
package kz.garvidor.qurankz.dua.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.core.content.ContextCompat
import dua.DuaViewModel
import kz.kokzhiek.qurankz.R
import kz.garvidor.qurankz.activity.BaseActivity
import kz.garvidor.qurankz.torsario.presentation.TorsarioActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.AppTheme

class DuaActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Koin delegate is read at once through value, so the composable and the share
        // observer get the same view-model instance.
        val viewModel = viewModel<DuaViewModel>().value
        applyStatusBarColor(ContextCompat.getColor(this, R.color.dua))
        setContent {
            AppTheme {
                // Shows an empty string until duaText first emits.
                val duaText by viewModel.duaText.observeAsState("")
                DuaScreen(
                    duaText,
                    onNavIconClicked = { finish() },
                    onRefreshClicked = { viewModel.refreshDua() },
                    onShareClicked = { viewModel.republishDuaText() },
                    onTorsarioClicked = {
                        startActivity(TorsarioActivity.createIntent(this@DuaActivity))
                    }
                )
            }
        }
        // Registered once in onCreate; without this observer, tapping share would change nothing
        // visible.
        observeDuaState(viewModel)
    }

    private fun observeDuaState(viewModel: DuaViewModel) {
        // Each value from shareEvent opens a share sheet. Observation stops with this
        // activity's lifecycle.
        viewModel.shareEvent.observe(this, this::shareDua)
    }

    private fun shareDua(text: String) {
        val sendIntent = Intent()
        sendIntent.apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, text)
            type = "text/plain"
        }
        val shareIntent = Intent.createChooser(sendIntent, null)
        startActivity(shareIntent)
    }

}
