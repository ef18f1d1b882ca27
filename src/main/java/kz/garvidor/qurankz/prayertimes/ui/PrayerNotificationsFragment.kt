/*
 * Shows one switch per prayer that turns its notification on or off through
 * PrayerNotificationsViewModel. onViewCreated binds the switches, tints their thumbs with the
 * colour from the arguments and wires each switch to the view model's enable and disable calls. It
 * then observes the view model's state so the switches follow it. Setting isChecked fires the
 * listener, so updateSwitch only writes a switch whose value differs. On Android 12 and later it
 * also opens the exact-alarm settings screen when exact alarms are not allowed.
 */
package kz.garvidor.qurankz.prayertimes.ui

import android.app.AlarmManager
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import com.google.android.material.switchmaterial.SwitchMaterial
import kz.kokzhiek.qurankz.R
import app.prayertimes.ui.PrayerNotificationsViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.factory.KoinViewModelFactory

class PrayerNotificationsFragment :
    Fragment(R.layout.fragment_prayer_notifications) {

    companion object {
        fun newInstance(color: Int): PrayerNotificationsFragment {
            return PrayerNotificationsFragment().apply {
                arguments = Bundle().apply {
                    putInt("color", color)
                }
            }
        }
    }

    private val themeColor: Int by lazy {
        // A fragment built without newInstance has no arguments and gets 0, and a missing key also
        // reads as 0.
        arguments?.getInt("color") ?: 0
    }

    /**
     * Can be read from outside but is set only in onViewCreated, so it stays null until the view
     * exists.
     */
    var fajrSwitch: SwitchMaterial? = null
        private set

    var dhuhrSwitch: SwitchMaterial? = null
        private set

    var asrSwitch: SwitchMaterial? = null
        private set

    var maghribSwitch: SwitchMaterial? = null
        private set

    var ishaSwitch: SwitchMaterial? = null
        private set

    // Store and factory are both taken from this fragment as the owner
    @OptIn(KoinInternalApi::class)
    private val viewModel: PrayerNotificationsViewModel by run {
        createViewModelLazy(
            PrayerNotificationsViewModel::class,
            { viewModelStore },
            factoryProducer = {
                KoinViewModelFactory(
                    PrayerNotificationsViewModel::class,
                    getKoinScope()
                )
            }
        )
    }

    private fun observeState(vm: PrayerNotificationsViewModel) {
        // Tying the observer to viewLifecycleOwner removes it when the view is destroyed, so a
        // recreated view does not collect duplicate observers.
        vm.state.observe(viewLifecycleOwner) { state ->
            updateSwitch(fajrSwitch, state.fajr)
            updateSwitch(dhuhrSwitch, state.dhuhr)
            updateSwitch(asrSwitch, state.asr)
            updateSwitch(maghribSwitch, state.maghrib)
            updateSwitch(ishaSwitch, state.isha)
        }
    }

    private fun applyThumbTint() {
        val unchecked = ContextCompat.getColor(requireContext(), R.color.gray_light)
        // The first matching state wins: checked switches get themeColor, and the empty state
        // array matches every other case, giving the gray.
        val thumbTint = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(),
            ),
            intArrayOf(themeColor, unchecked)
        )

        listOf(
            fajrSwitch,
            dhuhrSwitch,
            asrSwitch,
            maghribSwitch,
            ishaSwitch,
        ).forEach { switch ->
            switch?.thumbTintList = thumbTint
        }

        // Listeners are attached before observeState runs, so any switch that incoming state flips
        // also calls the matching enable or disable.
        val vm = viewModel
        fajrSwitch.setOnCheckedChange(
            onEnable = { vm.enableFajr() },
            onDisable = { vm.disableFajr() }
        )
        dhuhrSwitch.setOnCheckedChange(
            onEnable = { vm.enableDhuhr() },
            onDisable = { vm.disableDhuhr() }
        )
        asrSwitch.setOnCheckedChange(
            onEnable = { vm.enableAsr() },
            onDisable = { vm.disableAsr() }
        )
        maghribSwitch.setOnCheckedChange(
            onEnable = { vm.enableMaghrib() },
            onDisable = { vm.disableMaghrib() }
        )
        ishaSwitch.setOnCheckedChange(
            onEnable = { vm.enableIsha() },
            onDisable = { vm.disableIsha() }
        )
    }

    private fun updateSwitch(switch: SwitchMaterial?, checked: Boolean) {
        // Switches not yet bound are skipped.
        if (switch == null) return
        if (switch.isChecked != checked) {
            switch.isChecked = checked
        }
    }

    private fun SwitchMaterial?.setOnCheckedChange(
        onEnable: () -> Unit,
        onDisable: () -> Unit
    ) {
        // With a null receiver nothing is wired. The listener fires for user taps and for
        // isChecked set in code alike.
        this?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) onEnable() else onDisable()
        }
    }

    override fun onViewCreated(view: View, savedInstance: Bundle?) {
        super.onViewCreated(view, savedInstance)
        fajrSwitch = view.findViewById(R.id.fajrSwitch)
        dhuhrSwitch = view.findViewById(R.id.dhuhrSwitch)
        asrSwitch = view.findViewById(R.id.asrSwitch)
        maghribSwitch = view.findViewById(R.id.maghribSwitch)
        ishaSwitch = view.findViewById(R.id.ishaSwitch)
        applyThumbTint()
        observeState(viewModel)

        // The !! throws if no AlarmManager is available.
        val alarmManager = ContextCompat
            .getSystemService(requireContext(), AlarmManager::class.java)!!
        // canScheduleExactAlarms exists only from API 31, hence the version check. The settings
        // screen opens on every view creation for as long as the permission is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM))
        }
    }
}
