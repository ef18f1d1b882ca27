/*
 * Turns accelerometer and magnetometer readings into a compass heading in degrees and reports it
 * through a callback, and maps magnetometer accuracy changes to Priority. Callers call start to
 * register both sensors and stop to unregister them. Each event overwrites that sensor's stored
 * reading, then the rotation matrix and orientation are recomputed from the latest values of both,
 * so every event of either sensor emits a heading.
 */
package app.level

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

class CompassSensorListener(
    context: Context,
    private val onDegreesChanged: (Double) -> Unit,
    private val onChangeAccuracy: (Priority) -> Unit
) : SensorEventListener {

    /**
     * A safe cast yields null when the service is absent, and every sensor call below then does
     * nothing.
     */
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    /**
     * Latest three-axis readings of each sensor, overwritten in place by onSensorChanged and read
     * together by updateOrientation.
     */
    private val accelerometerValues = FloatArray(3)
    private val magnetometerValues = FloatArray(3)
    private val rotationMatrix = FloatArray(9)
    private val orientationAngles = FloatArray(3)

    private fun updateOrientation() {
        SensorManager.getRotationMatrix(
            rotationMatrix, null, accelerometerValues, magnetometerValues
        )
        // Fills orientationAngles with radians; index 0 is the azimuth, in the range -π to π.
        SensorManager.getOrientation(rotationMatrix, orientationAngles)
    }

    fun start() {
        // A sensor the device lacks is skipped, and the second delay argument is the maximum
        // report latency.
        sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.also { accelerometer ->
            sensorManager?.registerListener(
                this, accelerometer, SensorManager.SENSOR_DELAY_GAME, SensorManager.SENSOR_DELAY_GAME
            )
        }
        sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)?.also { magnetometer ->
            sensorManager?.registerListener(
                this, magnetometer, SensorManager.SENSOR_DELAY_GAME, SensorManager.SENSOR_DELAY_GAME
            )
        }

    }

    fun stop() {
        // Unregisters this listener from every sensor it was registered for.
        sensorManager?.unregisterListener(this)
    }


    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        // Only the magnetometer's accuracy is reported, because it is the reading that affects the
        // heading.
        if (sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
            val priority = when (accuracy) {
                SensorManager.SENSOR_STATUS_ACCURACY_LOW -> Priority.LOW
                SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM -> Priority.MEDIUM
                SensorManager.SENSOR_STATUS_ACCURACY_HIGH -> Priority.HIGH
                else -> return
            }
            onChangeAccuracy.invoke(priority)
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            // Copies only the first three values of the event into the stored reading.
            System.arraycopy(event.values, 0, accelerometerValues, 0, accelerometerValues.size)
        } else if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, magnetometerValues, 0, magnetometerValues.size)
        }

        updateOrientation()

        // Azimuth in degrees, normalized to [0, 360)
        var degrees = Math.toDegrees(orientationAngles[0].toDouble())
        // For example, an azimuth of -90° becomes 270°.
        if (degrees < 0) {
            degrees += 360
        }

        onDegreesChanged.invoke(degrees)
    }
}
