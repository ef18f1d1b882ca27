/*
 * Shows the reader screen built from the view model's list, settings and selected page, and sends
 * page changes back to the view model. Settings open in a separate activity through a launcher
 * created as a field, because the Activity Result API requires registration before the activity
 * starts. When that activity returns RESULT_OK, the view model reloads its settings, which
 * refreshes the reader config passed to the screen.
 */
package kz.garvidor.qurankz.torsario.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import miriro.TorsarioViewModel
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.prefs.AppPreferences
import app.prefs.FontManager
import app.miriro.TorsarioReadScreen
import theme.AppTheme

class TorsarioActivity : AppCompatActivity() {

    private val viewModel: TorsarioViewModel by viewModel()
    private val settings: AppPreferences by lazy { get() }

    // Регистрируем один раз; используем в openTorsarioSettings()
    private val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onSettingsResult(result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The stored font is loaded before setContent so the typeface is ready at the first
        // composition.
        FontManager.loadTypeface(this, settings.getFont())

        setContent {
            AppTheme {
                val torsarioState by viewModel.torsarioList
                val settingsState by viewModel.settings

                // remember keeps the first value read from viewModel.selectedIndex across
                // recompositions instead of reading it again each time.
                val selectedIndexState = remember { viewModel.selectedIndex }

                // Page changes reported through onPageChanged both set and save the index, while
                // changeCurrentPage only sets it without saving.
                TorsarioReadScreen(
                    screenState = torsarioState,
                    readerConfig = settingsState,
                    pageState = selectedIndexState,
                    onNavIconPressed = { onBackPressed() },
                    onPageChanged = {
                        viewModel.setSelectedIndex(it)
                        viewModel.saveSelectedIndex()
                    },
                    onSettingsClicked = { openTorsarioSettings() },
                    changeCurrentPage = {
                        viewModel.setSelectedIndex(it)
                    }
                )
            }
        }
    }

    private fun openTorsarioSettings() {
        val intent = Intent(this, TorsarioSettingsActivity::class.java)
        settingsLauncher.launch(intent)
    }

    private fun onSettingsResult(result: ActivityResult) {
        // Any other result code, such as a cancelled settings screen, leaves the current settings
        // as they are.
        if (result.resultCode == RESULT_OK) {
            viewModel.loadSettings() // перезагрузка настроек в VM
        }
    }

    companion object {
        /**
         * Lets callers start this screen without referring to the activity class themselves.
         */
        fun createIntent(context: Context): Intent = Intent(context, TorsarioActivity::class.java)
    }
}
