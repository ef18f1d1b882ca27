/*
 * Shows the zikr Compose screen inside a full-screen dialog with a transparent theme, and
 * dismisses the dialog when the screen navigates back. The window is set not to fit system
 * windows, so content can draw behind the system bars. Window animations change with the
 * lifecycle: the slide style is set on the first onStart only, and onStop swaps in a variant
 * without the enter slide. This keeps a return after a stop from replaying the enter animation.
 */
package zikr.presentation

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentDialog
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.WindowCompat
import androidx.fragment.app.DialogFragment
import app.garvavan.ui.ZikrScreen
import kz.kokzhiek.qurankz.R

class ZikrDialogFragment : DialogFragment() {

    private val animationStyleRes: Int = R.style.AppTheme_Slide

    // The enter animation is applied only on the first start
    private var animationApplied = false

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun getTheme(): Int = R.style.FullScreenDialogTransparentTheme

    /**
     * Uses the theme returned by getTheme, so the dialog takes the full-screen transparent style.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        ComponentDialog(requireContext(), theme).apply {
            window?.let { WindowCompat.setDecorFitsSystemWindows(it, false) }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            android.R.style.Theme_Material_Light_NoActionBar
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        ComposeView(requireContext()).apply {
            // One id, generated once per process, is shared by every instance of this fragment.
            id = composeViewId
            // Disposes the composition when the fragment's view lifecycle is destroyed, not when
            // the view is detached.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                ZikrScreen(
                    navigateBack = this@ZikrDialogFragment::dismiss
                )
            }
        }

    override fun onStart() {
        super.onStart()
        // The flag is a plain field, not saved to the Bundle, so a recreated fragment sets the
        // enter animation again.
        if (!animationApplied) {
            dialog?.window?.setWindowAnimations(animationStyleRes)
            animationApplied = true
        }
    }

    override fun onStop() {
        super.onStop()
        // Since animationStyleRes is AppTheme_Slide, this picks SlideWithoutEnter; any other style
        // would clear the animations with 0.
        val exitStyle = if (animationStyleRes == R.style.AppTheme_Slide)
            R.style.AppTheme_SlideWithoutEnter else 0
        dialog?.window?.setWindowAnimations(exitStyle)
    }

    // ── Companion ─────────────────────────────────────────────────────────────

    companion object {
        private val composeViewId: Int = View.generateViewId()

        val TAG: String = ZikrDialogFragment::class.java.simpleName

        fun newInstance() = ZikrDialogFragment()
    }
}
