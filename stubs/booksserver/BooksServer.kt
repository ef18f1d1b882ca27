// Stand-in for the books servers (the free books list, the books API and the book files), which can't
// be had here: a small HTTP server on 127.0.0.1 that answers GET with the files of a folder (by
// default stubs/booksserver/site), "{server}" in its JSON replaced by its own address, and 404 for
// anything else. Tests and the start point the books address setting (books.BooksAddress) at it.
package booksserver

import java.io.BufferedReader
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.Collections
import kotlin.concurrent.thread

class BooksServer(private val root: File = File("stubs/booksserver/site")) : Closeable {
    private val socket = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))

    /** Scheme, host and port, the value of the books address setting. */
    val address: String get() = "http://127.0.0.1:${socket.localPort}"

    /** The paths asked for, in order. */
    val served: MutableList<String> = Collections.synchronizedList(mutableListOf())

    init {
        thread(isDaemon = true, name = "books-server") {
            while (!socket.isClosed) {
                val client = try { socket.accept() } catch (e: IOException) { break }
                thread(isDaemon = true) { serve(client) }
            }
        }
    }

    private fun serve(client: Socket) = client.use {
        val reader = BufferedReader(InputStreamReader(it.getInputStream(), Charsets.ISO_8859_1))
        val request = reader.readLine()?.split(" ") ?: return
        while (!reader.readLine().isNullOrEmpty()) Unit
        val path = request.getOrNull(1).orEmpty().substringBefore('?')
        served += path
        val file = File(root, path.trimStart('/')).canonicalFile
        val out = it.getOutputStream()
        if (request[0] != "GET" || !file.isFile || !file.path.startsWith(root.canonicalPath)) {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())
            return
        }
        val type = TYPES[file.extension] ?: "application/json"
        val body = if (type == "application/json") file.readText().replace("{server}", address).toByteArray() else file.readBytes()
        out.write("HTTP/1.1 200 OK\r\nContent-Type: $type\r\nContent-Length: ${body.size}\r\nConnection: close\r\n\r\n".toByteArray())
        out.write(body)
        out.flush()
    }

    override fun close() = socket.close()

    companion object {
        private val TYPES = mapOf("pdf" to "application/pdf", "epub" to "application/epub+zip", "png" to "image/png")
    }
}
