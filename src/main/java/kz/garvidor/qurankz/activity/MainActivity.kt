/*
 * Runs the home screen activity: it picks one of two Compose home layouts from the view model's
 * state, opens feature activities and dialogs from their callbacks, and feeds device coordinates
 * back to the view model. Location flows one way: a view model event calls requestLastLocation,
 * which asks for permission if needed, then tries the cached fix and falls back to a one-shot
 * active request, and each fix ends in onLocationUpdate. In parallel, Play in-app updates are
 * checked in onCreate, resumed in onResume and finished by the install listener. Remote Config
 * values are fetched in onCreate and read on each click on the books item.
 */
package kz.garvidor.qurankz.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.graphics.Color
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import cityselection.SelectCityDialog
import home.presentation.AdvancedHomeScreen
import home.presentation.HomeMenuItem
import home.presentation.HomeScreen
import home.presentation.HomeSection
import home.presentation.HomeViewModel
import imageselection.HomeImageSelectionDialogFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kz.kokzhiek.qurankz.R
import kz.garvidor.qurankz.booksLibrary.presentation.BooksLibraryActivity
import kz.garvidor.qurankz.dua.ui.DuaActivity
import kz.garvidor.qurankz.info.InfoActivity
import kz.garvidor.qurankz.prayertimes.ui.PrayerTimesActivity
import kz.garvidor.qurankz.qibla.ui.QiblaActivity
import kz.garvidor.qurankz.quran.presentation.QuranReadActivity
import kz.garvidor.qurankz.reader.ui.BooksActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.AppTheme
import utils.showToast
import vm.LanguageSelectorDialog
import zikr.presentation.ZikrDialogFragment
import kotlin.time.Duration.Companion.seconds

class MainActivity : BaseActivity() {
    /**
     * Assigned in onCreate by registerForActivityResult and passed to both calls that start the
     * update flow, so its results reach the handler that may close the activity.
     */
    private lateinit var activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>
    private lateinit var appUpdateManager: AppUpdateManager
    /**
     * Picks the update flow and also gates the install listener's registration, the result
     * handler's error path and the onResume resume check, so these all follow one value.
     */
    private var updateType = AppUpdateType.FLEXIBLE
    /**
     * Resolved lazily by Koin and scoped to this activity. The same instance backs the Compose
     * state, the countdown and the location events.
     */
    private val viewModel: HomeViewModel by viewModel()

    /**
     * Both are kept as fields so a later call or onDestroy can remove the callback that was last
     * registered.
     */
    private var locationCallback: LocationCallback? = null
    private var locationClient: FusedLocationProviderClient? = null

    /**
     * Gets a single position for the view model. It returns early while permission is missing, and
     * the grant callback calls it again.
     */
    private fun requestLastLocation() {
        // Either permission is enough. Both are requested only when both are missing, so an
        // approximate-only grant skips the prompt.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The request code 101 must match the branch in onRequestPermissionsResult, or the
            // retry after a grant never happens.
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                ), 101
            )
            return
        }
        val client = LocationServices.getFusedLocationProviderClient(this)
        locationClient = client
        if (client != null) {
            // Removes the previous callback before a new one replaces it. Each view model event
            // calls this method again, and an old request would otherwise stay registered.
            locationCallback?.let { callback ->
                client.removeLocationUpdates(callback)
            }
        }
        locationCallback = object : LocationCallback() {
            override fun onLocationAvailability(availability: LocationAvailability) {
                super.onLocationAvailability(availability)
            }

            override fun onLocationResult(result: LocationResult) {
                // A result without a last location is ignored and nothing reaches the view model.
                val location = result.lastLocation ?: return
                viewModel.onLocationUpdate(location.latitude, location.longitude)
                Log.d("AUTOMATIC_DETECTION", "Last location: $location")
            }
        }

        // This request is used only when there is no cached fix. numUpdates = 1 ends it after the
        // first delivery, and the 5000/1000 ms intervals only shape how soon that delivery may
        // arrive.
        val locationRequest = LocationRequest.create()
        locationRequest.interval = 5000
        locationRequest.fastestInterval = 1000
        locationRequest.priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        locationRequest.numUpdates = 1
        // The cached last location is tried first. When there is none (a null result) or the task
        // fails, an active one-shot request runs instead. The callback runs on the main looper, so
        // view model updates arrive on the main thread. The non-null assertion holds because the
        // callback is assigned above before any listener is attached.
        locationClient?.lastLocation?.addOnSuccessListener { location ->
            if (location != null) {
                // A cached fix is enough here, so no active request is started and the callback
                // stays unregistered.
                viewModel.onLocationUpdate(location.latitude, location.longitude)
            } else {
                locationClient?.requestLocationUpdates(locationRequest, locationCallback!!, Looper.getMainLooper())
            }
        }?.addOnFailureListener {
            Log.e("AUTOMATIC_DETECTION", "Failed to get last location: $it")
            val client = locationClient ?: return@addOnFailureListener
            client.requestLocationUpdates(locationRequest, locationCallback!!, Looper.getMainLooper())
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Continues when fine location is among the requested permissions and any result was
            // granted. Granting only coarse gives results [DENIED, GRANTED], which passes the
            // check, and the fine/coarse check in requestLastLocation then lets the lookup go
            // ahead.
            101 -> {
                if (permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION) &&
                    grantResults.contains(PackageManager.PERMISSION_GRANTED)
                ) {
                    requestLastLocation()
                }
            }
        }
    }

    /**
     * Used only for flexible updates. After the download finishes it shows a toast and waits five
     * seconds, then completeUpdate installs the update and restarts the app. The wait runs in
     * lifecycleScope, so it is cancelled if the activity is destroyed first.
     */
    private val installStateUpdatedListener = InstallStateUpdatedListener { state ->
        when (state.installStatus()) {
            InstallStatus.DOWNLOADED -> {
                showToast(getString(R.string.download_successful))
                lifecycleScope.launch {
                    delay(5.seconds)
                    appUpdateManager.completeUpdate()
                }
            }
        }
    }

    /**
     * Starts the update flow only when Play reports an update and allows the current type. Because
     * && binds tighter than ||, the check reads as available AND ((IMMEDIATE and allowed) OR
     * (FLEXIBLE and allowed)). For example, FLEXIBLE with only IMMEDIATE allowed starts nothing.
     */
    private fun checkForAppUpdate() {
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            when {
                info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                        (updateType == AppUpdateType.IMMEDIATE && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) ||
                                updateType == AppUpdateType.FLEXIBLE && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) -> {
                    appUpdateManager.startUpdateFlowForResult(
                        info,
                        activityResultLauncher,
                        AppUpdateOptions.newBuilder(updateType).build()
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the window draws behind the system bars. The new home
        // layout relies on this when it makes the bars transparent.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)
        appUpdateManager = AppUpdateManagerFactory.create(applicationContext)
        checkForAppUpdate()
        // Registration is guarded by the same condition as the unregister call in onDestroy; the
        // two must stay matched.
        if (updateType == AppUpdateType.FLEXIBLE) {
            appUpdateManager.registerListener(installStateUpdatedListener)
        }
        setContent {
            // Collecting the state flow recomposes the whole tree on each new state, including a
            // switch between the two home layouts.
            val state by viewModel.stateFlow.collectAsState()
            AppTheme {
                if (state.newHomeEnabled) {
                    val systemUiController = rememberSystemUiController()
                    SideEffect {
                        systemUiController.setSystemBarsColor(Color.Transparent, darkIcons = false)
                    }
                    // Until the LiveData emits, 0 is used, and the Long seconds value is turned
                    // into a Duration for the screen.
                    val countdown by viewModel.countdownSeconds.observeAsState(0L)
                    AdvancedHomeScreen(
                        viewState = state,
                        remainingTime = countdown.seconds,
                        onHomeScreenItemClick = { item ->
                            when (item) {
                                HomeMenuItem.Quran -> startActivity(Intent(this, QuranActivity::class.java))
                                HomeMenuItem.Hadith -> startActivity(Intent(this, PrayerTimesActivity::class.java))
                                HomeMenuItem.Books -> {
                                    // The flag is read at click time, so a value activated by the
                                    // fetch below applies to clicks after activation. A key with
                                    // no value reads as false, which opens BooksActivity.
                                    val intent = if (FirebaseRemoteConfig.getInstance().getBoolean("new_books_with_sub")) {
                                        Intent(this, BooksLibraryActivity::class.java)
                                    } else {
                                        Intent(this, BooksActivity::class.java)
                                    }
                                    startActivity(intent)
                                }
                                HomeMenuItem.Dhikr -> {
                                    ZikrDialogFragment.newInstance().show(
                                        supportFragmentManager,
                                        ZikrDialogFragment.TAG
                                    )
                                }
                                HomeMenuItem.Dua -> startActivity(Intent(this, DuaActivity::class.java))
                                else -> {}
                            }
                        },
                        onLastReadClick = { page, surah, ayah ->
                            startActivity(QuranReadActivity.newIntent(this, page, surah, ayah))
                        },
                        onPrayerTimesClick = {
                            startActivity(Intent(this, PrayerTimesActivity::class.java))
                        },
                        onChangeBackgroundClick = {
                            HomeImageSelectionDialogFragment.create().show(
                                supportFragmentManager,
                                "HomeImageSelectionDialogFragment"
                            )
                        },
                        onSelectLanguageClick = {
                            viewModel.openLanguageSelector()
                        },
                        onInfoClick = {
                            startActivity(Intent(this, InfoActivity::class.java))
                        },
                        onQiblaClick = {
                            startActivity(Intent(this, QiblaActivity::class.java))
                        },
                        onCityClick = {
                            viewModel.openCitySelector()
                        }
                    )
                    // Each dialog is shown while its state flag is set. Dismissing a dialog passes
                    // null to the same view model handler as a selection.
                    if (state.showLanguageSelector) {
                        LanguageSelectorDialog(
                            defaultLocale = state.selectedLocale,
                            onSelectionChange = { locale ->
                                viewModel.onLanguageSelected(locale)
                            },
                            onDismissRequest = {
                                viewModel.onLanguageSelected(null)
                            }
                        )
                    }
                    if (state.showCitySelector) {
                        SelectCityDialog(
                            cities = state.cities,
                            onCitySelect = { viewModel.onCitySelect(it) },
                            onDismissRequest = { viewModel.onCitySelect(null) },
                            onDetectAutomaticallyClick = {
                                viewModel.detectLocation()
                            }
                        )
                    }
                } else {
                    HomeScreen(
                        onHomeItemClick = { screen ->
                            val intent = when (screen) {
                                HomeSection.Quran -> Intent(this, QuranActivity::class.java)
                                HomeSection.Books -> {
                                    if (FirebaseRemoteConfig.getInstance().getBoolean("new_books_with_sub")) {
                                        Intent(this, BooksLibraryActivity::class.java)
                                    } else {
                                        Intent(this, BooksActivity::class.java)
                                    }
                                }
                                HomeSection.Dua -> Intent(this, DuaActivity::class.java)
                                HomeSection.Qibla -> Intent(this, QiblaActivity::class.java)
                                HomeSection.PrayerTimes -> Intent(this, PrayerTimesActivity::class.java)
                                else -> null
                            }
                            intent?.let { startActivity(it) }
                        },
                        onInfoClick = {
                            startActivity(Intent(this, InfoActivity::class.java))
                        },
                        onDebugClick = {},
                        onZikrClicked = {
                            ZikrDialogFragment.newInstance().show(
                                supportFragmentManager,
                                ZikrDialogFragment.TAG
                            )
                        }
                    )
                }
            }
        }
        // fetch(3600) reuses cached values younger than 3600 seconds instead of contacting the
        // server. Values are activated only after a successful fetch, so a failed fetch keeps the
        // values that were active before.
        FirebaseRemoteConfig.getInstance().apply {
            fetch(3600).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    activate()
                }
            }
        }
        // Registered in onCreate because launchers must exist before the activity is started. Any
        // result other than OK of an immediate update, including the user backing out, shows an
        // error and closes the activity; a flexible update is optional, so declining it does not.
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) { result ->
            when (result.resultCode) {
                // A successful result needs no action. For a flexible update, the install listener
                // takes over once the download is done.
                Activity.RESULT_OK -> {}
                else -> if (updateType == AppUpdateType.IMMEDIATE) {
                    showToast(getString(R.string.error_while_updating))
                    finish()
                }
            }
        }
        // Wired after setContent and the launcher, so a location event finds the activity fully
        // set up.
        observeViewModelEvents(viewModel)
    }

    private fun observeViewModelEvents(viewModel: HomeViewModel) {
        // Each event emitted by the view model starts a new location lookup. The observer is tied
        // to this activity's lifecycle, so events are handled only while it is at least started.
        viewModel.events.observe(this) {
            requestLastLocation()
        }
    }


    override fun onPostResume() {
        // Runs on every return to the foreground, including after the activities started above
        // close, so the home data is reloaded each time.
        viewModel.refreshAll()
        super.onPostResume()
    }

    override fun onResume() {
        super.onResume()

        // Only an immediate update is resumed here. If the user left while it was in progress, the
        // flow restarts and the update cannot be skipped by switching apps.
        when (updateType) {
            AppUpdateType.IMMEDIATE -> {
                appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
                    when {
                        info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> {
                            appUpdateManager.startUpdateFlowForResult(
                                info,
                                activityResultLauncher,
                                AppUpdateOptions.newBuilder(updateType).build()
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Stops any pending one-shot request so the fused client no longer calls back into the
        // view model of a destroyed activity.
        locationCallback?.let { callback ->
            locationClient?.removeLocationUpdates(callback)
        }
        super.onDestroy()
        // Mirrors the conditional registration in onCreate, so the listener is released exactly
        // when it was added.
        if (updateType == AppUpdateType.FLEXIBLE) {
            appUpdateManager.unregisterListener(installStateUpdatedListener)
        }
    }
}
