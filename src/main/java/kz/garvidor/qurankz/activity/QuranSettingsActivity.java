/*
 * Settings screen that binds the shared AppPreferences to switches for each text layer and for
 * night mode, to a font picker and size slider with a live sample, and to an audio cache size
 * label and clear button. onCreate loads the preferences before setupViews because every section
 * reads them and every listener writes to them. Each change that is saved also calls
 * setResult(RESULT_OK), so the caller can tell that a setting changed.
 */
package kz.garvidor.qurankz.activity;

import app.prefs.AppPreferences;
import app.prefs.AudioCacheKt;
import app.prefs.FontManager;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import java.io.File;

import kz.kokzhiek.qurankz.R;

public class QuranSettingsActivity extends BaseActivity {

    /**
     * Assigned in onCreate before any view is set up, then read and written by every listener.
     */
    private AppPreferences settings;

    /**
     * Stores the new switch state and marks the result OK; buttonView is not used. The four
     * handlers below follow the same pattern.
     */
    private void saveArabicChecked(CompoundButton buttonView, boolean isChecked) {
        settings.setShowArabic(isChecked);
        setResult(Activity.RESULT_OK);
    }

    private void saveTranslitChecked(CompoundButton buttonView, boolean isChecked) {
        settings.setShowTranslit(isChecked);
        setResult(Activity.RESULT_OK);
    }

    private void saveKazakhChecked(CompoundButton buttonView, boolean isChecked) {
        settings.setShowKazakh(isChecked);
        setResult(Activity.RESULT_OK);
    }

    private void saveRussianChecked(CompoundButton buttonView, boolean isChecked) {
        settings.setShowRussian(isChecked);
        setResult(Activity.RESULT_OK);
    }

    private void saveBelberexChecked(CompoundButton buttonView, boolean isChecked) {
        settings.setShowBelberex(isChecked);
        setResult(Activity.RESULT_OK);
    }

    /**
     * Relabels the switch before saving, so the label always matches the stored state.
     */
    private void onNightModeChanged(SwitchCompat nightModeButton, CompoundButton buttonView, boolean isChecked) {
        nightModeButton.setText(isChecked ? R.string.night_mode_on : R.string.night_mode_off);
        settings.setNightMode(isChecked);
        setResult(Activity.RESULT_OK);
    }

    /**
     * Adds up file sizes under a folder, recursing into each entry that is not a file. When
     * listFiles returns null, as for a missing or unreadable folder, that folder counts as 0
     * bytes.
     */
    private static long computeDirectorySize(File folderPath) {
        long length = 0;
        File[] files = folderPath.listFiles();

        if(files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    length += file.length();
                }
                else {
                    length += computeDirectorySize(file);
                }
            }
        }
        return length;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quran_settings);

        // Must come before setupViews, whose initial values and listeners all use it.
        settings = AppPreferences.getInstance(getApplicationContext());

        setupToolbar();
        setupViews();
    }

    private void setupToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar was set from the toolbar just above, and the up arrow is turned on for
        // it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        applyStatusBarColor(getResources().getColor(R.color.quran_dark));
    }

    private void setupCacheSection() {
        final TextView cacheText = findViewById(R.id.cache_size);
        final Button clearButton = findViewById(R.id.clear_cache_button);

        // The long byte total is widened to float so the division below keeps fractions.
        final float length = computeDirectorySize(AudioCacheKt.getAudioCacheDir(this));
        // Converts bytes to megabytes; for example, 5,242,880 bytes gives 5.0.
        final float mbLength = length / (1024.0f * 1024.0f);
        cacheText.setText(getString(R.string.megabyte_fmt, mbLength));
        clearButton.setOnClickListener(v -> clearCache(cacheText, v));
    }

    private void clearCache(TextView cacheText, View v) {
        // The delete call gets the cache folder and a callback. The label is set to 0 right after
        // the call, separate from the callback.
        files.FileDeleter.delete(AudioCacheKt.getAudioCacheDir(this),
                new callbacks.ClearCacheCallback(this));
        cacheText.setText(getString(R.string.megabyte_fmt, 0F));
    }

    private void setupToggles() {
        final SwitchCompat arabicText = findViewById(R.id.arabic);
        final SwitchCompat translitText = findViewById(R.id.translit);
        final SwitchCompat kazakhText = findViewById(R.id.kazakh);
        final SwitchCompat russianText = findViewById(R.id.russian);
        final SwitchCompat belberexText = findViewById(R.id.belberex);

        // States are loaded before the listeners are attached, so this initial load neither saves
        // anything nor sets the result.
        arabicText.setChecked(settings.isShowArabic());
        translitText.setChecked(settings.isShowTranslit());
        kazakhText.setChecked(settings.isShowKazakh());
        russianText.setChecked(settings.isShowRussian());
        belberexText.setChecked(settings.isShowBelberex());

        arabicText.setOnCheckedChangeListener(this::saveArabicChecked);
        translitText.setOnCheckedChangeListener(this::saveTranslitChecked);
        kazakhText.setOnCheckedChangeListener(this::saveKazakhChecked);
        russianText.setOnCheckedChangeListener(this::saveRussianChecked);
        belberexText.setOnCheckedChangeListener(this::saveBelberexChecked);

        // The belberex switch is shown only when the remote flag is true. Its stored value is still
        // loaded and kept.
        belberexText.setVisibility(
                com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getBoolean("belberex_enabled") ? View.VISIBLE : View.GONE
        );
    }

    private void setupFontSection() {
        final Spinner fontSpinner = findViewById(R.id.font_spinner);
        final AppCompatSeekBar seekBar = findViewById(R.id.font_seekbar);
        final TextView textView = findViewById(R.id.font_textview);
        final TextView exampleView = findViewById(R.id.example);

        // Spinner positions follow the order of FontManager.fontNames, so a selected position is
        // stored directly as the font index.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, FontManager.fontNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fontSpinner.setAdapter(adapter);
        fontSpinner.setPrompt(getString(R.string.font));
        fontSpinner.setSelection(FontManager.indexOfFont(settings.getFont()));
        fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner also reports the selection set above once laid out: nothing changed.
                if (position == FontManager.indexOfFont(settings.getFont())) return;
                // After storing the index, the typeface is reloaded and applied to the sample so
                // the choice shows at once.
                settings.setFont(position);
                FontManager.loadTypeface(getApplicationContext(), settings.getFont());
                exampleView.setTypeface(FontManager.getTypeface());
                setResult(Activity.RESULT_OK);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        
        // The +8 offset used below maps progress 0..72 to font sizes 8..80.
        seekBar.setMax(72);
        
        // seek bar progress 0 corresponds to font size 8
        final int fontSize = settings.getArabicFontSize();
        exampleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        exampleView.setTypeface(FontManager.getTypeface());
        textView.setText(String.valueOf(fontSize));
        // For example, a stored size of 20 puts the slider at 12.
        seekBar.setProgress(fontSize - 8);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // While dragging, only the label and sample change; the size is saved once the
                // thumb is released.
                final int newSize = progress + 8;
                textView.setText("" + newSize);
                exampleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, newSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Uses the same offset, so progress 12 saves size 20.
                settings.setArabicFontSize(seekBar.getProgress() + 8);
                setResult(Activity.RESULT_OK);
            }
        });
    }
    
    private void setupNightMode() {
        final SwitchCompat nightModeSwitch = findViewById(R.id.night_mode);

        final boolean nightMode = settings.isNightMode();
        nightModeSwitch.setText(nightMode ? R.string.night_mode_on : R.string.night_mode_off);
        // The stored state is applied before the listener is attached, so setting it here does not
        // write it back or set the result.
        nightModeSwitch.setChecked(nightMode);
        nightModeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onNightModeChanged(nightModeSwitch, buttonView, isChecked));
    }

    /**
     * Each section reads settings on its own and sets up its own views.
     */
    private void setupViews() {
        setupToggles();
        setupFontSection();
        setupCacheSection();
        setupNightMode();
    }
}
