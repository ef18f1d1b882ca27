/*
 * Implements the Renewal callbacks for a license screen by launching Android UI and suspending
 * until the user finishes. openRenewalUrl opens the URL in a Custom Tab through an activity result
 * launcher and resumes when that activity returns. pickRenewalDate shows a constrained Material
 * date picker and resumes with the chosen date. Both rely on the caller and fragment manager given
 * at construction.
 */
package app.renewal

import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.FragmentManager
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.URL
import java.util.Date

class RenewalFlow(
    private val license: BelberexRulesViewState,
    private val caller: ActivityResultCaller,
    private val fragmentManager: FragmentManager
) : BelberexRulesViewState.Renewal {

    /**
     * Continuation of the latest openRenewalUrl call. Each call replaces it, so only the most
     * recent waiter is resumed.
     */
    private var pendingResult: Continuation<Unit>? = null

    /**
     * Registered during construction because androidx requires registerForActivityResult before
     * the caller is started, so create this flow early in the screen's lifecycle.
     */
    private val launcher: ActivityResultLauncher<Intent> =
        caller.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onLicenseResult(it) }

    /**
     * Resumes on any result and ignores its code and data, so closing the tab counts as finished.
     */
    private fun onLicenseResult(result: ActivityResult) {
        pendingResult?.resume(Unit)
    }

    /**
     * Uses non-cancellable suspendCoroutine, so cancelling the calling coroutine does not end this
     * wait.
     */
    override suspend fun openRenewalUrl(url: URL) = suspendCoroutine<Unit> { cont ->
        pendingResult = cont

        CustomTabsIntent.Builder()
            .build()
            .intent
            .also { it.data = Uri.parse(url.toString()) }
            .let(launcher::launch)
    }

    override suspend fun pickRenewalDate(maximumDate: Date?): Date =
        suspendCancellableCoroutine { cont ->
            val today = license.info.period.endDate ?: Date()

            val startMs = today.time
            val endMs = maximumDate?.time
            val selectionMs = startMs

            // Only dates from the start up to the optional maximum can be picked.
            val constraints = CalendarConstraints
                .Builder()
                .also { it.setStart(startMs) }
                .also { ms -> endMs?.let { ms.setEnd(it) } }
                .also { b ->
                    listOfNotNull(
                        DateValidatorPointForward.from(startMs),
                        endMs?.let { DateValidatorPointBackward.before(it) }
                    ).let { b.setValidator(CompositeDateValidator.allOf(it)) }
                }
                .build()

            // Cancel or the negative button cancels the coroutine, so the caller gets a
            // CancellationException. The positive button resumes with the selection in
            // milliseconds wrapped in a Date.
            MaterialDatePicker
                .Builder
                .datePicker()
                .setCalendarConstraints(constraints)
                .setSelection(selectionMs)
                .build()
                .also { it.addOnCancelListener { cont.cancel() } }
                .also { it.addOnNegativeButtonClickListener { cont.cancel() } }
                .also { it.addOnPositiveButtonClickListener { selection -> cont.resume(Date(selection)) } }
                .also { it.show(fragmentManager, "MaterialRenewListener.DatePicker") }
        }
}
