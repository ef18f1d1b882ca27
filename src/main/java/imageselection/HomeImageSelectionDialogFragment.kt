/*
 * Shows the background-image selection screen as a full-screen, transparent dialog whose only view
 * is a Compose view. The dialog draws edge to edge, and after each composition the status bar is
 * set transparent with dark icons. The screen gets the images and the selected id from the
 * Koin-provided view model, and passes taps back to it. The slide animation is set on the first
 * start only, and each stop swaps in the other animation style.
 */
package imageselection

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentDialog
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.WindowCompat
import androidx.fragment.app.DialogFragment
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import kz.kokzhiek.qurankz.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class HomeImageSelectionDialogFragment : DialogFragment() {
  private val viewModel: HomeImageSelectionViewModel by viewModel()

  /**
   * Starts false and becomes true after the first onStart, so later starts leave the window
   * animations alone.
   */
  private var windowAnimationsSet = false

  private val animationStyle: Int = R.style.AppTheme_Slide

  companion object {
    /**
     * Created once with the companion, so every instance's ComposeView gets the same id.
     */
    private val viewId = View.generateViewId()

    fun create(): HomeImageSelectionDialogFragment = HomeImageSelectionDialogFragment()
  }

  override fun getTheme() = R.style.FullScreenDialogTransparentTheme

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
    ComponentDialog(requireContext(), theme).apply {
      window?.let {
        // Lets the dialog content draw behind the system bars, so the transparent status bar set
        // below shows content beneath it.
        WindowCompat.setDecorFitsSystemWindows(it, false)
      }
    }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NORMAL, android.R.style.Theme_Material_Light_NoActionBar)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return ComposeView(requireContext()).apply {
      id = viewId

      // Ties disposal of the composition to the fragment's view lifecycle rather than to window
      // detachment.
      setViewCompositionStrategy(
        ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
      )
      setContent {
        val systemUiController = rememberSystemUiController(dialog?.window)
        // Keyed on the controller, so the same lambda is reused across recompositions until the
        // controller changes.
        val updateStatusBar = remember(systemUiController) {
          {
            systemUiController.setStatusBarColor(
              color = Color.Transparent,
              darkIcons = true
            )
          }
        }
        SideEffect(updateStatusBar)

        HomeImageSelectionScreen(
          imageItems = viewModel.images.value,
          selectedImageId = viewModel.selectedImageId.value,
          onImageSelect = { imageItem ->
            viewModel.onImageSelect(imageItem)
          },
          onCloseClick = { dismiss() }
        )
      }
    }
  }

  override fun onStart() {
    super.onStart()
    // takeUnless gives null once the flag is set, which skips the call; the flag is still set even
    // when dialog is null.
    dialog
      .takeUnless { windowAnimationsSet }
      ?.let { dialog -> dialog.window?.setWindowAnimations(animationStyle) }
    windowAnimationsSet = true
  }

  override fun onStop() {
    super.onStop()
    // Switch to the exit-only animation, or to no animation for other styles
    val windowAnimations = when (this.animationStyle) {
      R.style.AppTheme_Slide -> {
        R.style.AppTheme_SlideWithoutEnter
      }
      else -> {
        0
      }
    }
    dialog?.window?.setWindowAnimations(windowAnimations)
  }
}
