/*
 * Sets up process-wide services when the app starts: Koin dependency injection with four modules,
 * Firebase with Remote Config defaults from an XML resource, the RevenueCat purchases client, the
 * default dark-mode value and a Timber debug tree. Koin starts first, so the later steps and every
 * activity can resolve injected objects.
 */
package kz.garvidor.qurankz

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.revenuecat.purchases.LogLevel
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import app.di.dataModule
import app.di.databaseModule
import app.di.networkModule
import app.di.viewModelModule
import kz.kokzhiek.qurankz.R
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import timber.log.Timber
import utils.DarkModeUtils

class QuranApplication : Application() {
    override fun onCreate() {
        super.onCreate()

        initKoin()

        setupRemoteConfig()
        configurePurchases()

        DarkModeUtils.setupDefaultDarkModeValue(this)

        Timber.plant(Timber.DebugTree())
    }

    private fun initKoin() {
        startKoin {
            androidLogger(Level.NONE)
            androidContext(this@QuranApplication)
            modules(dataModule, viewModelModule, networkModule, databaseModule)
        }
    }

    private fun setupRemoteConfig() {
        // Firebase must be initialized before getInstance below, which needs a default Firebase
        // app to return an instance.
        FirebaseApp.initializeApp(this)

        val remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
    }

    private fun configurePurchases() {
        // The log level is set before configure, so messages from configuring are logged at debug
        // level too.
        Purchases.logLevel = LogLevel.DEBUG
        Purchases.configure(PurchasesConfiguration.Builder(this, "goog_YOUR_REVENUECAT_API_KEY").build())
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Installs the extra dex files in attachBaseContext, before onCreate runs, so classes
        // stored in them can load during startup.
        MultiDex.install(this)
    }
}
