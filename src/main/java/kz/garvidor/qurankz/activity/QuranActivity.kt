/*
 * Hosts the Quran main screen: three tabs in a ViewPager for the surah list, juz list and
 * bookmarks, plus a menu to open settings, resume at the last-read page from preferences, or type
 * a page number in a dialog. The fragments and titles lists are filled in matching order and
 * handed to TabsAdapter, and activity results are forwarded to each fragment in that list.
 */
package kz.garvidor.qurankz.activity

import app.list.TabsAdapter
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import nl.BookmarksFragment
import nl.JuzListFragment
import nl.SurahListFragment
import kz.kokzhiek.qurankz.R
import kz.garvidor.qurankz.quran.presentation.QuranReadActivity
import org.koin.android.ext.android.inject
import app.prefs.AppPreferences
import java.util.Locale

class QuranActivity : BaseActivity() {
    /**
     * Fragments and titles are parallel lists where the entries at one index form one tab, so they
     * must always be appended together.
     */
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    private val preferences by inject<AppPreferences>()

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        applyStatusBarColor(ContextCompat.getColor(this, R.color.quran))
    }

    private fun setupViewPager() {
        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        val slidingTabLayout = findViewById<TabLayout>(R.id.sliding_tabs)
        // Set up fragments
        this.fragments.add(SurahListFragment.newInstance())
        // Locale.ROOT keeps the upper-casing the same whatever the device locale is.
        this.titles.add(getString(R.string.surah).uppercase(Locale.ROOT))

        this.fragments.add(JuzListFragment.newInstance())
        this.titles.add(getString(R.string.juz).uppercase(Locale.ROOT))

        this.fragments.add(BookmarksFragment.newInstance())
        this.titles.add(getString(R.string.bookmark).uppercase(Locale.ROOT))

        viewPager.adapter = TabsAdapter(supportFragmentManager, this.titles, this.fragments)
        // Tabs are built from the adapter's pages and titles, so the adapter must be set before
        // this call.
        slidingTabLayout.setupWithViewPager(viewPager)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every tab fragment receives every result, so each fragment must check requestCode itself
        // to skip results meant for others.
        for (fragment in fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_quran)
        setupToolbar()
        setupViewPager()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_quran, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_settings -> {
                startActivity(Intent(this, QuranSettingsActivity::class.java))
                return true
            }

            R.id.action_last_read -> {
                // The saved page is passed on as stored, with no range check like the one in the
                // jump-to dialog.
                val page = preferences.lastReadQuranPage
                startActivity(
                    QuranReadActivity.createIntent(this, page)
                )
            }

            R.id.action_jump_to -> {
                val builder = AlertDialog.Builder(this)

                builder.setTitle(R.string.jump_to)


                // The null root is used because the dialog supplies the parent; false keeps the
                // view unattached until setView.
                val view = layoutInflater.inflate(R.layout.dialog_jump_to, null, false)
                val input = view.findViewById<EditText>(R.id.page)

                builder.setView(view)
                builder.setPositiveButton(R.string.go) { _, _ ->
                    val length = input.text.toString().length
                    // An empty field does nothing and the dialog just closes. Text that is not a
                    // number, such as "12a", maps to -1 and is ignored like 0 or 606, so the
                    // dialog closes without opening a page.
                    if (length > 0) {
                        // A number past the Int range, such as "9999999999", counts as out of range.
                        val page = input.text.toString().toIntOrNull() ?: -1

                        // Only pages from 1 up to 605 are opened
                        if (!(INITIAL_PAGE > page || page >= 606)) {
                            startActivity(
                                QuranReadActivity.createIntent(this, page)
                            )
                        }
                    }
                }

                builder.setNegativeButton(R.string.cancel, null)

                val dialog = builder.create()
                dialog.show()

                // Returning true marks the item as handled, so the base class is not asked.
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val SPAN_COUNT = 8
        /**
         * The lowest page number that the jump-to dialog accepts.
         */
        const val INITIAL_PAGE = 1
    }
}
