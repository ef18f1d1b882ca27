/*
 * OutlinedButton reads this: DISABLED picks the disabled colours and drops clicks.
 */
package app.button

/** Whether a button takes taps. */
enum class ButtonState {
    NORMAL,
    DISABLED
}
