// Stand-in for the books servers (the free books list, the books API and the book files), which can't
// be had here: a small HTTP server on 127.0.0.1 that answers GET with the files of a folder (by
// default stubs/booksserver/site), "{server}" in its JSON replaced by its own address, and 404 for
// anything else. Tests and the start point the books address setting (books.BooksAddress) at it.
package booksserver

import java.io.File
import java.io.OutputStream
import localserver.LocalServer

class BooksServer(private val root: File = File("stubs/booksserver/site")) : LocalServer("books-server") {
    override fun respond(method: String, path: String, out: OutputStream) {
        served += path
        val file = File(root, path.trimStart('/')).canonicalFile
        if (method != "GET" || !file.isFile || !file.path.startsWith(root.canonicalPath)) return notFound(out)
        val type = TYPES[file.extension] ?: "application/json"
        val body = if (type == "application/json") file.readText().replace("{server}", address).toByteArray() else file.readBytes()
        out.write("HTTP/1.1 200 OK\r\nContent-Type: $type\r\nContent-Length: ${body.size}\r\nConnection: close\r\n\r\n".toByteArray())
        out.write(body)
    }

    companion object {
        private val TYPES = mapOf("pdf" to "application/pdf", "epub" to "application/epub+zip", "png" to "image/png")
    }
}
