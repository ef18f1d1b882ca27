package app.button

enum class ButtonState {
    NORMAL,
    DISABLED
}
