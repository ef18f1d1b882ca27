/*
 * Draws the qibla icon on a compass dial. The icon is placed on a circle around the canvas centre
 * and turned to face along its radius. offsetPoint works out where the icon's corner goes.
 * drawQiblaArrow moves the shared draw transform there, rotates it, optionally paints a white
 * rounded container, draws the icon painter, and then undoes each step so later drawing in the
 * same DrawScope is unaffected.
 */
package app.qibla.compass

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.center
import ui.compass.CompassSettings
import geometry.degreesToRadians
import kotlin.math.cos
import kotlin.math.sin

// Point on the circle of the given radius, shifted by half the icon size perpendicular to the radius.
private fun offsetPoint(
    drawScope: DrawScope,
    radiusPx: Float,
    angleRad: Double,
    heightDp: Dp,
    widthDp: Dp
): Offset {
    // The angle is already in radians; the caller converts it.
    return with(drawScope) {
        // The point is center + r·(cosθ, sinθ) plus half the size along (sinθ, −cosθ). For θ = 0
        // it lands at (cx + r, cy − h/2).
        Offset(
            x = center.x + (cos(angleRad) * radiusPx).toFloat() + widthDp.toPx() / 2f * sin(angleRad).toFloat(),
            y = center.y + (sin(angleRad) * radiusPx).toFloat() + heightDp.toPx() / 2f * (-cos(angleRad).toFloat())
        )
    }
}

/**
 * radius is the dial radius in pixels, and the icon sits settings.offsetY inside it. getIcon is
 * called once per draw, and only when degrees is not null.
 */
fun DrawScope.drawQiblaArrow(
    radius: Float,
    settings: CompassSettings.Compass.Kaaba,
    degrees: Double?,
    getIcon: () -> Painter,
) {
    // With no bearing, nothing is drawn and the transform is left untouched.
    if (degrees == null) return

    // Radians feed the sin and cos placement, while the degree value is kept for the rotate call.
    val angleRad = degreesToRadians(degrees)
    val container = settings.container
    // Without a container, the icon's own square size is used for both the height and the width.
    val containerHeight: Dp = if (container != null) container.size.height else settings.size
    val containerWidth: Dp = if (container != null) container.size.width else settings.size

    // Example: a radius of 300px and an offsetY of 20dp at density 2 give 300 − 40 = 260px as the
    // placement circle.
    val offsetPos = offsetPoint(
        drawScope = this,
        radiusPx = radius - settings.offsetY.toPx(),
        angleRad = angleRad,
        heightDp = containerHeight,
        widthDp = containerWidth
    )

    // This works on drawContext directly, so the translate and rotate change the DrawScope's
    // shared transform until they are reversed below.
    with(drawContext) {
        // Moves the origin to the computed point. With pivot at Offset.Zero in the moved space,
        // the rotation below turns the icon around that point.
        transform.translate(offsetPos.x, offsetPos.y)
        val pivot = Offset.Zero
        val contentSize = drawContext.size

        // save pairs with the restore below, which brings back the canvas state saved here,
        // including the rotation.
        canvas.save()
        // The +90 turns the icon's top edge toward the radius direction, because angle 0 lies on
        // the +x axis.
        transform.rotate(degrees = (degrees + 90).toFloat(), pivot = pivot)

        // When a container is present, a white rounded rectangle of the container's size is drawn
        // first, so the icon sits on top of it.
        if (container != null) {
            // One pixel radius is used for both corner axes.
            val cornerPx = container.cornerRadius.toPx()
            drawRoundRect(
                color = Color.White,
                size = container.size.toSize(),
                cornerRadius = CornerRadius(cornerPx, cornerPx)
            )
        }

        // Centers the icon inside its container.
        val centerOffsetPx = if (container != null) {
            // For a 40dp container and a 24dp icon this gives 20 − 12 = 8dp. The x centre is used
            // for both axes.
            container.size.center.x.toPx() - settings.size.toPx() / 2f
        } else 0f

        // The shift is the same on both axes. Without a container it is zero, so the icon's corner
        // sits at the rotated origin.
        transform.translate(top = centerOffsetPx, left = centerOffsetPx)

        // The painter draws a square of settings.size at the current origin, in the rotated and
        // shifted frame.
        getIcon()
            .apply { draw(DpSize(settings.size, settings.size).toSize()) }

        // Each translate is undone in reverse order so the shared transform ends where it started.
        transform.translate(top = -centerOffsetPx, left = -centerOffsetPx)
        canvas.restore()

        // Restores the size captured before the transforms.
        this.size = contentSize
        transform.translate(-offsetPos.x, -offsetPos.y)
    }
}
