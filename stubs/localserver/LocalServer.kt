// Part of the stand-in servers (books, recitation), which can't be had here: an HTTP server on
// 127.0.0.1 at a free port that reads each request line and hands its method and path to respond.
package localserver

import java.io.BufferedReader
import java.io.Closeable
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.Collections
import kotlin.concurrent.thread

abstract class LocalServer(name: String) : Closeable {
    private val socket = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))

    /** Scheme, host and port, the value of the address setting that points the app here. */
    val address: String get() = "http://127.0.0.1:${socket.localPort}"

    /** The paths served, in the order they were asked for. */
    val served: MutableList<String> = Collections.synchronizedList(mutableListOf())

    init {
        thread(isDaemon = true, name = name) {
            while (!socket.isClosed) {
                val client = try { socket.accept() } catch (e: IOException) { break }
                thread(isDaemon = true) { serve(client) }
            }
        }
    }

    protected abstract fun respond(method: String, path: String, out: OutputStream)

    protected fun notFound(out: OutputStream) =
        out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())

    private fun serve(client: Socket) = client.use {
        val reader = BufferedReader(InputStreamReader(it.getInputStream(), Charsets.ISO_8859_1))
        val request = reader.readLine()?.split(" ") ?: return
        while (!reader.readLine().isNullOrEmpty()) Unit
        val out = it.getOutputStream()
        respond(request[0], request.getOrNull(1).orEmpty().substringBefore('?'), out)
        out.flush()
    }

    override fun close() = socket.close()
}
