/*
 * Angle helpers for the compass drawing.
 */
package geometry

/**
 * Float overload, widened to Double before the conversion.
 */
fun radians(degrees: Float): Double = Math.toRadians(degrees.toDouble())

/**
 * Takes Double degrees, as the qibla bearing does.
 */
fun degreesToRadians(degrees: Double): Double = Math.toRadians(degrees)

/**
 * The angle equal to [target] modulo 360 that lies within 180° of [previous], so a dial that
 * follows it turns the short way round (from 350 to 10 gives 370, not 10).
 */
fun shortestAngle(target: Double, previous: Double): Double =
    previous + (((target - previous) % 360 + 540) % 360 - 180)
