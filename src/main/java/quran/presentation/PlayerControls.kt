/*
 * A callback contract with one method per transport-bar button, called once for each click.
 */
package quran.presentation

/** The reader's transport bar actions, handed to the recitation service. */
interface PlayerControls {
    fun onPreviousClicked()

    fun onPauseClicked()

    fun onPlayClicked()

    fun onNextClicked()
}
