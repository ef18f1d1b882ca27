/*
 * Action button variants: default, continue reading, and subscribe.
 */
package app.booklibrary.detail

sealed class ButtonState {
    object DefaultButton : ButtonState()
    object ContinueButton : ButtonState()
    object SubscribeButton : ButtonState()
}
