/*
 * Boots one activity of the app under Robolectric and records what it shows. Everything the app
 * reads at start is set up first: the recitation and books addresses, the time zone, the location
 * permissions, an enabled GPS provider and a first location. Then the intent is built and a PDF
 * optionally attached. The main Choreographer is created, the recitation service bound and the
 * activity set up. The main looper runs in virtual time, interleaved with real sleeps, before the
 * view tree is walked for text and drawn into a PNG.
 */
package kz.garvidor.qurankz

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import books.BooksAddress
import booksserver.BooksServer
import java.io.File
import kz.garvidor.qurankz.audioplayer.RecitationAddress
import kz.garvidor.qurankz.quran.bindRecitationService
import model.Book2
import java.time.Duration
import java.util.TimeZone
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import recitation.RecitationServer

/**
 * The start: the host's part only. Robolectric creates the manifest's Application, then starts the
 * launcher activity (or the activity named by -Dactivity=...), prints the texts on screen and writes
 * a PNG of the window to target/screenshots/start.png. README: "Start the app".
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        // The application context is the manifest's Application instance, which the later casts to
        // Application rely on.
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // recitation comes from the stand-in recitation server (stubs/recitation)
        RecitationAddress.set(context, RecitationServer().address)
        // books come from the stand-in books server (stubs/booksserver)
        System.setProperty(BooksAddress.PROPERTY, BooksServer().address)
        // the device is in Almaty (the app's default city), keeps its time zone and lets the app know its place
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Almaty"))
        // Granted up front so that the app's location permission checks pass without a dialog.
        shadowOf(context as Application).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        val locations = context.getSystemService(LocationManager::class.java)!!
        // With the provider enabled, simulateLocation delivers locations to GPS listeners and
        // becomes the provider's last known location.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Kept as a lambda so the same location can be sent twice: once before launch, and again
        // after the screens have started listening.
        val reportPlace = {
            shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 43.25
                longitude = 76.9
                // Stamped with the current wall-clock time, so each location carries the moment it
                // is sent.
                time = System.currentTimeMillis()
            })
        }
        reportPlace()
        // A blank -Dactivity counts as absent. The fallback is the launcher intent, and !! fails
        // the run if the package has none.
        val intent = System.getProperty("activity")?.takeIf { it.isNotBlank() }
            ?.let { Intent().setClassName(context, it) }
            ?: context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // -Dbook=<a PDF>: a book downloaded into the app's files, under the "book" extra (the PDF readers)
        System.getProperty("book")?.takeIf { it.isNotBlank() }?.let { path ->
            val file = File(path).copyTo(File(context.filesDir, File(path).name), overwrite = true)
            // With -Dbook=/tmp/x.pdf, the file is copied to filesDir/x.pdf. The extra gets title
            // and fileName "x", and filePath set to the copy's path. apply sets title first, so
            // fileName reads the new title.
            intent.putExtra("book", Book2().apply { title = file.nameWithoutExtension; fileName = title; filePath = file.path })
        }
        // Both ways of building the intent give it an explicit component, so the class name is
        // read from there and loaded from the test classpath.
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<out Activity>
        // frames come as the clock moves, as on a device, so a screen whose animation repeats for ever (the old
        // compass's arrow) still lets the main looper come to rest
        ShadowChoreographer.setPaused(true)
        // the system hands the recitation service's binder to the screens that bind it (the reader). Robolectric
        // gives each frame to the first choreographer that waits: the main thread's is made before the player's
        Choreographer.getInstance()
        bindRecitationService(context as Application)
        // setup() takes the activity through create, start, post-create and resume, and makes it
        // visible.
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        // Advances the paused main looper by two seconds of virtual time, running the tasks and
        // frames that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // a fresh fix for the screens that listen for one
        reportPlace()
        // answers from the stand-in servers come on real threads: give them a few real seconds
        repeat(50) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

        println("== ${activity.javaClass.name}: texts on screen")
        printTexts(activity.window.decorView)

        // The class's NATIVE graphics mode is what lets draw put real pixels into the bitmap. The
        // bitmap's size is the decor view's laid-out size.
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // -Dscreenshots.dir overrides the folder. mkdirs creates it when it is missing and does
        // nothing when it exists.
        val dir = File(System.getProperty("screenshots.dir", "target/screenshots")).apply { mkdirs() }
        val file = File(dir, "start.png")
        // PNG is lossless, so the quality value of 100 is ignored. use closes the stream even if
        // compress throws.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot: ${file.absolutePath}")
    }

    /**
     * A depth-first walk in child order. A view that is invisible or gone hides its whole subtree.
     */
    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        // A Compose host is also a ViewGroup, so after its semantics are printed, its child views
        // are walked as well.
        when (view) {
            is ViewRootForTest -> printSemantics(view.semanticsOwner.unmergedRootSemanticsNode)
            is TextView -> view.text?.takeIf { it.isNotBlank() }?.let { println(it) }
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }

    /**
     * The unmerged tree keeps each text node separate. One node's Text property may hold several
     * strings, each printed on its own line, and EditableText covers text fields. Each node prints
     * before its children.
     */
    private fun printSemantics(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it.text) }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { println(it.text) }
        node.children.forEach { printSemantics(it) }
    }
}
