/*
 * Downloads a file over HTTP on an AsyncTask worker thread and saves it as a PDF in the app files
 * directory. execute takes the URL first and the base file name second. doInBackground publishes
 * byte counts, which onProgressUpdate turns into percentages on the main thread for the
 * setOnProgress callback. onPostExecute calls the setOnDone callback whatever the result, so that
 * callback alone does not show success.
 */
package app.prefs

import android.content.Context
import android.os.AsyncTask
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import okhttp3.OkHttpClient
import okhttp3.Request

class DownloadPdfTask(context: Context): AsyncTask<String, Long?, Boolean>() {
    companion object {
        private val TAG = DownloadPdfTask::class.java.simpleName
    }

    /**
     * Held weakly so a pending download does not keep an Activity alive; if it is already gone,
     * doInBackground returns false before sending any request.
     */
    private val context: WeakReference<Context> = WeakReference(context)
    private var onDownloadFinished: (() -> Unit)? = null
    private var onProgressUpdated: ((percentage: Int) -> Unit)? = null

    override fun doInBackground(vararg params: String): Boolean {
        val client = OkHttpClient()
        val request = Request.Builder()
            .url(params[0])
            .get()
            .build()
        val call = client.newCall(request)
        val context = this.context.get() ?: return false

        // A failed connection (no network, a reset) ends the task like a failed download.
        val response = try { call.execute() } catch (e: IOException) { return false }
        if (response.code == 200) {
            var bis: InputStream? = null
            var fos: FileOutputStream? = null
            // Saved as filesDir/<params[1]>.pdf, where params[0] is the URL; existing content is
            // overwritten, and a failed download leaves no file behind.
            val file = File("${context.filesDir}/${params[1]}" + ".pdf")
            try {
                if (!file.exists())
                    file.createNewFile()

                fos = FileOutputStream(file)

                bis = response.body!!.byteStream()
                val data = ByteArray(4096)

                // This is -1 when the server sends no length, so bytesReceived never equals it and
                // the file is deleted even after a full read.
                val totalSize = response.body!!.contentLength()
                var bytesReceived = 0L
                publishProgress(bytesReceived, totalSize)

                while (true) {
                    val read = bis.read(data)
                    if (read == -1) break

                    fos.write(data, 0, read)

                    bytesReceived += read
                    publishProgress(bytesReceived, totalSize)

                    if (isCancelled) return false
                }

                if (bytesReceived != totalSize) file.delete()
                return bytesReceived == totalSize
            } catch (e: IOException) {
                file.delete()
                return false
            } finally {
                fos?.flush()
                bis?.close()
                fos?.close()
            }
        }

        // Only non-200 responses reach this line; the 200 path closes the body stream in finally
        // instead.
        response.close()
        return false
    }

    override fun onPreExecute() {
        super.onPreExecute()
        // Reports 0% on the main thread before the download starts.
        onProgressUpdated?.invoke(0)
    }

    override fun onPostExecute(result: Boolean) {
        super.onPostExecute(result)
        onDownloadFinished?.invoke()
    }

    override fun onProgressUpdate(vararg values: Long?) {
        super.onProgressUpdate(*values)

        val bytesReceived = values[0] ?: -1L
        val totalSize = values[1] ?: -1L

        Log.d(TAG, "$bytesReceived/$totalSize")

        // Null entries become -1 and, like an unknown total of -1, produce no callback.
        if (bytesReceived == -1L || totalSize == -1L) return

        // For example, 1024 of 4096 bytes gives 25.
        val progress = (bytesReceived.toDouble() / totalSize.toDouble()) * 100
        onProgressUpdated?.invoke(progress.toInt())
    }

    fun setOnDone(action: () -> Unit) {
        onDownloadFinished = action
    }

    fun setOnProgress(action: (percentage: Int) -> Unit) {
        onProgressUpdated = action
    }
}
