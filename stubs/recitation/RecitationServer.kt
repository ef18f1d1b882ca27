// Stand-in for the recitation server, which can't be had here: a small HTTP server on 127.0.0.1 that
// answers GET (or HEAD) .../mp3/SSSAAA.mp3, the paths the playlists build (and .../SSS.mp3, a whole
// surah or page file), with a short placeholder tone (16-bit PCM WAV, which ExoPlayer plays with no
// decoder), and 404 for any other path. Tests and
// the start point the app's recitation address setting (audioplayer.RecitationAddress) at it.
package recitation

import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import localserver.LocalServer
import kotlin.math.PI
import kotlin.math.sin

class RecitationServer : LocalServer("recitation-server") {
    override fun respond(method: String, path: String, out: OutputStream) {
        val track = TRACK.find(path)
        if (track == null || (method != "GET" && method != "HEAD")) return notFound(out)
        val body = tone(track.groupValues[1].ifEmpty { track.groupValues[3] }.toInt(), track.groupValues[2].toIntOrNull() ?: 0)
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: audio/wav\r\nContent-Length: ${body.size}\r\n" +
            "Connection: close\r\n\r\n").toByteArray())
        if (method == "GET") {
            served += path
            out.write(body)
        }
    }

    companion object {
        private val TRACK = Regex("/(?:mp3/(\\d{3})(\\d{3})|(\\d{3}))\\.mp3$")
        private const val RATE = 8_000
        private const val SECONDS = 0.5

        /** A mono tone whose pitch follows the surah and ayat numbers, as a WAV file. */
        fun tone(surah: Int, ayat: Int): ByteArray {
            val samples = (RATE * SECONDS).toInt()
            val hertz = 220.0 + 3 * surah + 20 * ayat
            val data = samples * 2
            val wav = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN)
            wav.put("RIFF".toByteArray()).putInt(36 + data).put("WAVE".toByteArray())
            wav.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(RATE).putInt(RATE * 2)
                .putShort(2).putShort(16)
            wav.put("data".toByteArray()).putInt(data)
            for (i in 0 until samples) wav.putShort((sin(2 * PI * hertz * i / RATE) * 8000).toInt().toShort())
            return wav.array()
        }
    }
}
