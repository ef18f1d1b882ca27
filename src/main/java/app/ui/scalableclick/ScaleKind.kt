/*
 * Fixed scale factors: shrink 0.95, rest 1, grow 1.05.
 */
package app.ui.scalableclick

sealed class ScaleKind(val scale: Float) {
    object ScaleDown : ScaleKind(0.95f)
    object Rest : ScaleKind(1f)
    object ScaleUp : ScaleKind(1.05f)
}
