// Stand-in for play-services-maps' SupportMapFragment. The library is served (19.0.0), but its map needs Google
// Play services, which the Robolectric host has not: getMapAsync never calls back and CameraUpdateFactory is
// "not initialized". This fragment hands out a GoogleMap that keeps what it is given, and draws it plainly: a
// light ground, the lines in their colours and each marker as a dot with its title, in Web Mercator around the
// camera's target at the camera's zoom (256 dp for the whole world at zoom 0).
package com.google.android.gms.maps

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.LatLng
import kotlin.math.PI
import kotlin.math.ln
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.tan

class SupportMapFragment : Fragment() {
    private var mapView: View? = null
    private val map = GoogleMap { mapView?.invalidate() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        MapView(inflater.context, map).also { mapView = it }

    override fun onDestroyView() {
        mapView = null
        super.onDestroyView()
    }

    /** Like the library, calls back later on the main thread. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
    }

    private class MapView(context: Context, private val map: GoogleMap) : View(context) {
        private val density = resources.displayMetrics.density
        /**
         * Lines are always drawn 3 dp wide, where the library's default polyline width is 10 px.
         */
        private val line = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 3 * density; style = Paint.Style.STROKE }
        private val dot = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0xD3, 0x2F, 0x2F) }
        private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; textSize = 14 * density }

        /** The point's place on the world map at the camera's zoom, in px; x grows east, y south. */
        private fun world(point: LatLng): Pair<Double, Double> {
            val size = 256 * density * 2.0.pow(map.cameraZoom.toDouble())
            val lat = Math.toRadians(point.latitude)
            val y = (1 - ln(tan(lat) + 1 / cos(lat)) / PI) / 2
            return (point.longitude + 180) / 360 * size to y * size
        }

        private fun screen(point: LatLng): Pair<Float, Float> {
            val (x, y) = world(point)
            val (cx, cy) = world(map.cameraTarget)
            return (x - cx + width / 2.0).toFloat() to (y - cy + height / 2.0).toFloat()
        }

        override fun onDraw(canvas: Canvas) {
            canvas.drawColor(Color.rgb(0xE8, 0xF0, 0xE0))
            for (polyline in map.polylines) {
                line.color = polyline.color
                polyline.points.map(::screen).zipWithNext { (x1, y1), (x2, y2) -> canvas.drawLine(x1, y1, x2, y2, line) }
            }
            for (marker in map.markers) {
                // A marker with no position is skipped here, where the library's addMarker rejects
                // it.
                val (x, y) = screen(marker.position ?: continue)
                canvas.drawCircle(x, y, 6 * density, dot)
                marker.title?.let { canvas.drawText(it, x + 10 * density, y - 10 * density, text) }
            }
        }
    }
}
