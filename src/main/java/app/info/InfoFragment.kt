/*
 * Hosts a Compose info screen and wires its back, rate, share and contact actions to Android
 * intents. When the view is created, the fragment asks the purchases SDK for customer info and
 * caches the original app user id, which the support email later embeds. The email action runs in
 * the lifecycle scope, reads the current city and its prayer times from the injected repositories,
 * and fills a localized template with device, locale, storage and schedule details. Both store
 * actions strip a ".dev" package suffix, so every build points at the same store listing.
 */
package app.info

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.ConfigurationCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.TimeZone
import kotlinx.coroutines.launch
import kz.kokzhiek.qurankz.R
import org.koin.android.ext.android.inject
import prayer.CitiesRepository
import prayer.PrayerTimesRepository
import theme.AppTheme

class InfoFragment: Fragment() {

    private val cityRepository: CitiesRepository by inject()
    private val prayerTimesRepository: PrayerTimesRepository by inject()
    /**
     * This is empty until the customer info callback succeeds, and it stays empty on error; the
     * email uses whatever value is present at tap time.
     */
    private var appUserId = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Disposal is tied to the view tree lifecycle, so the composition is torn down with the
        // fragment's view rather than with the fragment itself.
        return ComposeView(requireContext()).apply {
            // Dispose of the Composition when the view's LifecycleOwner
            // is destroyed
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    InfoScreen (
                        onBackClick = requireActivity()::finish,
                        onRateClick = ::openRateApp,
                        onShareClick = ::shareAppUrl,
                        onContactClick = ::composeEmailToSupport,
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The call is asynchronous, so an email composed before the result arrives goes out
        // without the user id.
        Purchases.sharedInstance.getCustomerInfo(object : ReceiveCustomerInfoCallback {
            override fun onError(error: PurchasesError) {

            }

            override fun onReceived(customerInfo: CustomerInfo) {
                appUserId = customerInfo.originalAppUserId
            }
        })
    }

    private fun shareAppUrl() {
        val packageName = requireContext().packageName
        // Removing ".dev" turns, for example, "a.b.dev" into "a.b", so the shared link uses the
        // release package.
        val link = "http://play.google.com/store/apps/details?id=" + packageName.removeSuffix(".dev")

        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, link)
        intent.type = "text/plain"

        startActivity(Intent.createChooser(intent, getString(R.string.info_share_with_friends)))
    }

    /**
     * The body runs as a coroutine so the repository calls can suspend, and it is cancelled when
     * the fragment's lifecycle is destroyed.
     */
    private fun composeEmailToSupport() = lifecycleScope.launch {
        val addresses = arrayOf("support@mailbox.example")
        val city = cityRepository.getCurrentCity()
        val formatter = DateTimeFormatter.ofPattern("HH:mm")
        // Each prayer time is shifted into the city's own zone when it has one, or else into the
        // device zone, then printed as HH:mm and joined with ", ", e.g. "04:12, 05:40".
        val prayerTimes = prayerTimesRepository.calculatePrayerTimes(city.latitude, city.longitude).toList().map {
            val zoneId = city.timezone?.let(ZoneId::of) ?: ZoneId.systemDefault()
            LocalDateTime.ofInstant(it.toInstant(), zoneId)
        }.joinToString { formatter.format(it) }

        // The argument order must match the placeholders in info_email_compose_fmt.
        val text = getString(
            R.string.info_email_compose_fmt,
            "2.7",
            Build.VERSION.RELEASE,
            Build.BRAND.capitalize() + " " + Build.MODEL,
            ConfigurationCompat.getLocales(resources.configuration).get(0)?.toLanguageTag(),
            TimeZone.getDefault().id,
            getAvailableStorage(),
            city.title.kk,
            prayerTimes,
            appUserId
        )

        val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:") // only email apps should handle this
            putExtra(Intent.EXTRA_EMAIL, addresses)
            putExtra(Intent.EXTRA_TEXT, text)
        }
        // If no installed app handles mailto, the tap does nothing.
        if (emailIntent.resolveActivity(requireContext().packageManager) != null) {
            startActivity(emailIntent)
        }
    }

    private fun getAvailableStorage(): String {
        val stat = StatFs(Environment.getDataDirectory().path)
        // Free bytes on the data partition are the block size times the count of available blocks.
        val bytesAvailable = stat.blockSizeLong * stat.availableBlocksLong
        return formatFileSize(bytesAvailable)
    }

    /**
     * Units above bytes step by 1000, while the bytes range ends at 1023; e.g. 1023 gives "1023.00
     * bytes", 1500 gives "1.50 KB" and 2500000000 gives "2.50 GB". Anything from a terabyte up
     * still prints in GB.
     */
    private fun formatFileSize(size: Long): String {
        val unit: String
        val value: Number
        when (size) {
            in 0..1023 -> {
                unit = "bytes"
                value = size.toFloat()
            }
            in 1024..1000.pow(2) - 1 -> {
                unit = "KB"
                value = size / 1000f
            }
            in 1000.pow(2)..1000.pow(3) - 1 -> {
                unit = "MB"
                value = size / 1000000f
            }
            else -> {
                unit = "GB"
                value = size / 1000000000f
            }
        }
        return String.format("%.2f %s", value, unit)
    }

    @Suppress("SameParameterValue")
    private fun Int.pow(pow: Int): Long {
        var result = 1L
        for (i in 1..pow) {
            result *= this
        }
        return result
    }

    private fun openRateApp() {
        val appPackageName: String = requireContext().getPackageName() // getPackageName() from Context or Activity object
        val uri = Uri.parse("market://details?id=" + appPackageName.removeSuffix(".dev"))
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // NO_HISTORY keeps the store page out of this app's back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it as a separate task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=${appPackageName.removeSuffix(".dev")}")))
        }
    }
}
