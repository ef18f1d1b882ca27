/*
 * Draws a compass dial that turns with the device: a shadowed disc, ticks around the rim, cardinal
 * letters and optional degree labels on the long ticks, then the qibla arrow. drawCompassCanvas
 * compares each heading with the last stored angle through shortestAngle, animates toward the
 * result, and applies it as rotationZ on a graphics layer, so everything drawn turns together.
 * Labels go through the platform canvas, with save and restore around each rotation.
 */
package app.qibla.compass

import android.graphics.BitmapFactory
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import geometry.radians
import geometry.shortestAngle
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kz.kokzhiek.qurankz.R
import ui.compass.CompassSettings

private val strokeWidth = 1.5.dp
private val tickLength = 5.dp

/**
 * Draws one tick inward from the rim. With radius 100, tickLength 10 and angle 0, the line runs
 * from (cx+90, cy) to (cx+100, cy).
 */
private fun DrawScope.drawTickLine(
    color: Color,
    strokeWidth: Float,
    tickLength: Float,
    radius: Float,
    angle: Float,
) {
    // Canvas angles start at +x (3 o'clock) and grow clockwise because y points down.
    val rad = radians(angle)
    val start = Offset(
        center.x + ((radius - tickLength) * cos(rad)).toFloat(),
        center.y + ((radius - tickLength) * sin(rad)).toFloat(),
    )
    val end = Offset(
        center.x + (radius * cos(rad)).toFloat(),
        center.y + (radius * sin(rad)).toFloat(),
    )
    drawLine(color, start, end, strokeWidth)
}

/**
 * For radius 100 at angle 90, the anchor lands 85 px straight below the centre; the text is then
 * centred on it and turned to follow the rim.
 */
private fun DrawScope.drawRotatedText(
    textColor: Int,
    textSize: Float,
    radius: Float,
    angle: Float,
    text: String,
    paddingBetweenTextAndLine: Float,
) {
    val rad = Math.toRadians(angle.toDouble())
    // Labels sit at 85% of the radius, inside the ticks.
    val textX = center.x + (radius * 0.85f * cos(rad)).toFloat()
    val textY = center.y + (radius * 0.85f * sin(rad)).toFloat()

    // Align.CENTER centres the text horizontally on the anchor; textSize arrives in pixels,
    // already converted by the caller.
    val paint = Paint().apply {
        textAlign = Paint.Align.CENTER
        color = textColor
        this.textSize = textSize
    }

    val textBounds = Rect()
    // The bounds of this exact string give the glyph height used to offset the text inward.
    paint.getTextBounds(text, 0, text.length, textBounds)

    drawContext.canvas.nativeCanvas.apply {
        // save and restore bracket the translate and rotate, so drawing that follows uses the
        // unrotated coordinates.
        save()
        translate(textX, textY)
        // The extra 90° makes the text run along the rim; it is then drawn shifted toward the
        // centre by its height plus the padding.
        rotate(angle + 90f) // Adjust for vertical orientation
        drawText(text, 0f, textBounds.height() + paddingBetweenTextAndLine, paint)
        restore()
    }
}

/**
 * A platform Paint is used here because setShadowLayer gives a blurred shadow; the zero offsets
 * spread it evenly around the disc.
 */
private fun DrawScope.drawCircleWithShadow(color: Color, radius: Float, shadowRadius: Dp) {
    val paint = Paint().apply {
        this.color = color.toArgb()
        setShadowLayer(shadowRadius.toPx(), 0.0F, 0.0F, 0xFF000000.toInt())
    }
    drawContext.canvas.nativeCanvas.apply {
        drawCircle(center.x, center.y, radius, paint)
    }
}

/**
 * Keys are looked up with i * step, so they must match exactly; e.g. 60 short + 12 long lines give
 * a step of 5 and reach 90f exactly.
 */
private val cardinalLabels = mapOf(
    0f to "N",
    90f to "E",
    180f to "S",
    270f to "W",
    360f to "N",
)

/**
 * Both directions are read as State, so new values cause a redraw; the qibla value, which may be
 * null, goes to drawQiblaArrow unchanged.
 */
@Composable
internal fun drawCompassCanvas(
    settings: CompassSettings.Compass,
    deviceDirectionState: State<Double>,
    qiblaDirectionState: State<Double?>,
    modifier: Modifier = Modifier
) {
    // The last effective angle is fed back into shortestAngle as its reference for the next
    // reading.
    val (previousRotationAngle, setPreviousRotationAngle) = remember { mutableStateOf(0.0) }

    // Keyed on previousRotationAngle, so each stored angle produces a fresh derived state that
    // measures new headings against it.
    val effectiveRotationAngleState = remember(deviceDirectionState, previousRotationAngle) {
        derivedStateOf { shortestAngle(deviceDirectionState.value, previousRotationAngle) }
    }

    // Reading the value in composition makes LaunchedEffect restart whenever the effective angle
    // changes.
    val effectiveRotationAngle = effectiveRotationAngleState.value
// Update only when the angle has truly changed
    LaunchedEffect(effectiveRotationAngle) {
        // Storing the angle triggers a recomposition that rebuilds effectiveRotationAngleState
        // with the new reference.
        setPreviousRotationAngle(effectiveRotationAngleState.value)
    }

    // The dial turns against the heading, offset by 270° so canvas angle 0 (3 o'clock) lands at
    // the top: heading 0 gives 270°, so N is at the top; heading 90 gives 180°, so N is on the
    // left.
    val rotationAngle = animateFloatAsState(
        targetValue = -(effectiveRotationAngleState.value - 270).toFloat(),
        animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
        label = "rotationAngle"
    )
    val context = LocalContext.current
    val density = LocalDensity.current
    // Keyed on context and density, so the bitmap is decoded again only when either changes.
    val kaabaDrawable = remember(context, density) {
        // Decoded from resources as a bitmap and wrapped in a BitmapDrawable for the painter
        // below.
        val originalBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_kaaba)
        BitmapDrawable(context.resources, originalBitmap)
    }
    // Turns the drawable into a Compose Painter, which drawQiblaArrow receives through getIcon.
    val kaabaPainter = rememberDrawablePainter(kaabaDrawable)

    Canvas(
        modifier = modifier
            .graphicsLayer {
                // The animated value is read inside the layer block, so each animation frame
                // updates only the layer's rotation and does not recompose.
                rotationZ = rotationAngle.value
            }
    ) {
        // Ticks are inset by the padding; the background circle uses the full half size.
        val radius = (settings.size / 2).toPx() - settings.padding.toPx()

        // Drawn first, so the ticks and labels are painted over the disc.
        drawCircleWithShadow(
            settings.backgroundColor,
            radius = (settings.size / 2).toPx(),
            settings.shadowRadius
        )

        val shortLinesCount = settings.direction.shortLinesCount
        val longLinesCount = settings.direction.longLinesCount

        // For example, 30 short and 6 long lines give 360 / 36 = 10° per step, and long ticks fall
        // every 60°.
        val step = (360f / (shortLinesCount + longLinesCount))

        // The range is inclusive, so the last pass lands on 360°, the same spot as 0°;
        // cardinalLabels has a 360 entry for that pass.
        for (i in 0..shortLinesCount + longLinesCount) {
            val angle = i * step
            // Exact float test: with 12 long lines, every 30° counts as long.
            val isLongLine = angle % (360f / longLinesCount) == 0f
            // The lookup needs an exact float key, so a letter appears only when i * step lands
            // exactly on 0, 90, 180, 270 or 360.
            val label = cardinalLabels[angle]
            val isCardinalLabel = label != null
            // A cardinal angle gets newsLineColor even when its tick is short.
            val linesColor = if (isCardinalLabel) {
                settings.direction.newsLineColor
            } else {
                settings.direction.lineColor
            }
            val lineWidth = if (isLongLine) {
                settings.direction.longLinesSize.width.toPx()
            } else {
                settings.direction.shortLinesSize.width.toPx()
            }
            val lineHeight = if (isLongLine) {
                settings.direction.longLinesSize.height.toPx()
            } else {
                settings.direction.shortLinesSize.height.toPx()
            }

            // The size's width is the radial tick length and its height is the stroke thickness.
            drawTickLine(
                color = linesColor,
                strokeWidth = lineHeight,
                tickLength = lineWidth,
                radius = radius,
                angle = angle,
            )

            // Labels are drawn only on long ticks. With 6 long lines (every 60°), 90° still gets
            // the cardinal colour but no E.
            if (isLongLine) {
                if (isCardinalLabel) {
                    drawRotatedText(
                        textColor = settings.text.newsColor.toArgb(),
                        textSize = settings.text.newsSize.toPx(),
                        radius = radius,
                        angle = angle,
                        text = cardinalLabels[angle] ?: "",
                        paddingBetweenTextAndLine = settings.paddingBetweenTextAndLine.toPx(),
                    )
                } else {
                    val tickColor = settings.text.directionColor
                    val tickFontSize = settings.text.directionSize

                    // Degree labels appear only when both colour and font size are set.
                    if (tickColor != null && tickFontSize != null) {
                        // Degrees are rounded to whole numbers, so angle 30f reads "30°".
                        drawRotatedText(
                            textColor = tickColor.toArgb(),
                            textSize = tickFontSize.toPx(),
                            radius = radius,
                            angle = angle,
                            text = angle.roundToInt().toString() + "°",
                            paddingBetweenTextAndLine = settings.paddingBetweenTextAndLine.toPx(),
                        )
                    }
                }
            }
        }
        // Drawn last, inside the same rotated layer, so the arrow sits above the ticks and turns
        // with the dial; it gets the full half size, not the inset tick radius.
        drawQiblaArrow(
            radius = (settings.size / 2).toPx(),
            settings = settings.kaaba,
            degrees = qiblaDirectionState.value,
            getIcon = { kaabaPainter },
        )
    }
}
