/*
 * Shows a Compose screen whose language toggles and font controls write straight to AppPreferences
 * as the user changes them. onCreate sets the activity result to canceled, and each change
 * callback replaces it with RESULT_OK. The toggles keep their state in remembered Compose state
 * seeded from preferences. The font values are read from preferences whenever the block composes.
 */
package kz.garvidor.qurankz.torsario.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import app.miriro.FontsSettingsSection
import app.miriro.LanguagesSettingsSection
import app.prefs.AppPreferences
import app.prefs.FontManager
import app.ui.compose.NavigationIcon
import kz.kokzhiek.qurankz.R
import org.koin.android.ext.android.inject
import theme.AppTheme

/**
 * Settings screen for which torsario languages to show and for the Arabic font. The result tells the
 * caller whether anything was changed.
 */
class TorsarioSettingsActivity : AppCompatActivity() {
    /**
     * Koin resolves this lazily on first access, which happens when the content below first
     * composes.
     */
    private val preferences by inject<AppPreferences>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                // Each flag is read from preferences once and then kept across recompositions. If
                // the activity is recreated, the flags are read again from preferences, which
                // already hold earlier toggles because each callback saves its value at once.
                val showTorsarioArabic = remember { mutableStateOf(preferences.isShowTorsarioArabic()) }
                val showTorsarioTranslit = remember { mutableStateOf(preferences.isShowTorsarioTranslit()) }
                val showTorsarioKazakh = remember { mutableStateOf(preferences.isShowTorsarioKazakh()) }
                val showTorsarioRussian = remember { mutableStateOf(preferences.isShowTorsarioRussian()) }

                Scaffold(
                    topBar = {
                        TopAppBar(
                            title = { Text(text = stringResource(R.string.torsario)) },
                            navigationIcon = {
                                NavigationIcon(::onBackPressed)
                            },
                            backgroundColor = colorResource(id = R.color.quran)
                        )
                    }
                ) { padding ->
                    Column(Modifier.padding(padding)) {
                        // Each callback updates the local state first so the switch redraws, then
                        // saves the value, then marks the result as changed. Turning a language
                        // off and back on still leaves RESULT_OK.
                        LanguagesSettingsSection(
                            showArabic = showTorsarioArabic.value,
                            showTranslit = showTorsarioTranslit.value,
                            showKazakh = showTorsarioKazakh.value,
                            showRussian = showTorsarioRussian.value,
                            onShowArabicChanged = { isShow ->
                                showTorsarioArabic.value = isShow
                                preferences.setShowTorsarioArabic(isShow)
                                setResult(Activity.RESULT_OK)
                            },
                            onShowTranslitChanged = { isShow ->
                                showTorsarioTranslit.value = isShow
                                preferences.setShowTorsarioTranslit(isShow)
                                setResult(Activity.RESULT_OK)
                            },
                            onShowKazakhChanged = { isShow ->
                                showTorsarioKazakh.value = isShow
                                preferences.setShowTorsarioKazakh(isShow)
                                setResult(Activity.RESULT_OK)
                            },
                            onShowRussianChanged = { isShow ->
                                showTorsarioRussian.value = isShow
                                preferences.setShowTorsarioRussian(isShow)
                                setResult(Activity.RESULT_OK)
                            }
                        )
                        // The font callback's second argument is ignored and only the id is kept.
                        // The id is saved before FontManager.loadTypeface reads it back from
                        // preferences, so the newly chosen font is loaded; reversing these two
                        // steps would load the previous font.
                        FontsSettingsSection(
                            font = preferences.getFont(),
                            fontSize = preferences.getArabicFontSize(),
                            onArabicFontChanged = { id, _ ->
                                preferences.setFont(id)
                                FontManager.loadTypeface(applicationContext, preferences.getFont())
                                setResult(Activity.RESULT_OK)
                            },
                            onArabicFontSizeChanged = { fontSize ->
                                preferences.setArabicFontSize(fontSize)
                                setResult(Activity.RESULT_OK)
                            },
                        )
                    }
                }
            }
        }
        // setContent only schedules composition, so this line runs before any callback can fire.
        // It makes canceled the default result, which a later RESULT_OK replaces, and the empty
        // Intent gives the caller non-null data.
        setResult(Activity.RESULT_CANCELED, Intent())
    }

}
