/*
 * Shows a scrolling list of PDF page thumbnails and reports taps with the tapped page index.
 * Binding a row calls loadThumbnail, which uses needsReload to decide whether a new
 * BitmapWorkerTask is needed. If so, the white placeholder is wrapped in an AsyncDrawable that
 * holds the task, and the task then runs. In the background the task calls loadPage, which decodes
 * a JPEG cached under the page index or renders the page through PdfRenderer and writes that
 * cache. onPostExecute shows the bitmap only if the ImageView still holds this same task, so a
 * stale result never lands on a recycled row. Every page shares one thumbnail size, taken once
 * from page 0, and one cache folder.
 */
package pdfpreview

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.os.AsyncTask
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.cache.CacheDirs
import app.cache.Md5Hasher
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import kz.kokzhiek.qurankz.R

class PdfPreviewAdapter(
        private val context: Context,
        private val renderer: PdfRenderer,
        private val selectedPage: Int
) : RecyclerView.Adapter<PreviewViewHolder>() {

    /**
     * Gets the adapter position of the tapped row; while this is null, taps do nothing.
     */
    private var pageClickListener: ((Int) -> Unit)? = null

    /**
     * Ends in a separator so that a page index can be appended as the file name, for example the
     * folder path followed by 3 for page 3.
     */
    private val cacheDirPath: String
    /**
     * Null until ensureThumbnailSize runs; after that it is fixed for every page.
     */
    private var thumbnailSize: Point? = null
    /**
     * A white RGB_565 bitmap at thumbnail size, shared by every AsyncDrawable while its page
     * loads.
     */
    private val placeholderBitmap: Bitmap

    init {
        // One cache folder per PDF, named by the MD5 of its path and last change, so another PDF
        // with the same name, or the file downloaded again, gets its own thumbnails.
        val cacheDir = File(CacheDirs.subCacheDir(context, "PdfPreviews"),
            Md5Hasher.md5Hex(File(renderer.fileName).let { it.absolutePath + it.lastModified() }))

        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        cacheDirPath = cacheDir.toString() + File.separator

        // Must come before the placeholder is created, because the next line dereferences
        // thumbnailSize with !!.
        ensureThumbnailSize()
        placeholderBitmap = Bitmap.createBitmap(thumbnailSize!!.x, thumbnailSize!!.y, Bitmap.Config.RGB_565)
        Canvas(placeholderBitmap).drawColor(Color.WHITE)
    }

    /**
     * Runs on the worker thread and returns the cached bitmap or a fresh render;
     * BitmapFactory.decodeFile returns null for a file it cannot decode, and that null reaches
     * onPostExecute, which ignores it.
     */
    private fun loadPage(pageIndex: Int): Bitmap? {
        var bitmap: Bitmap
        val path = cacheDirPath + pageIndex
        val cachedPage = File(path)
        try {
            if (cachedPage.exists() && cachedPage.canRead()) {
                Log.d("PdfPreviewsAdapter", "page $pageIndex found in cache")
                bitmap = BitmapFactory.decodeFile(path)
                return bitmap
            }
        }
        catch (ex: Exception) {
            // The cache file is deleted, so the next call renders the page again.
            ex.printStackTrace()
            cachedPage.delete()
        }
        // Renders as ARGB_8888, then keeps an RGB_565 copy, which uses 2 bytes per pixel instead
        // of 4; the original is recycled.
        bitmap = Bitmap.createBitmap(thumbnailSize!!.x, thumbnailSize!!.y, Bitmap.Config.ARGB_8888)
        renderer.renderPage(pageIndex, bitmap, thumbnailSize!!.x, thumbnailSize!!.y)
        val copy = bitmap.copy(Bitmap.Config.RGB_565, true) ?: throw RuntimeException("bitmap copy failed")
        bitmap.recycle()
        bitmap = copy

        // Written as JPEG at quality 70; if the file cannot be opened, the partial file is
        // removed, and the rendered bitmap is still returned.
        try {
            FileOutputStream(cachedPage).use { fo ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fo)
            }
        }
        catch (ex: FileNotFoundException) {
            ex.printStackTrace()
            cachedPage.delete()
        }
        return bitmap
    }

    /**
     * Holds the holder only weakly, so a discarded row can be freed while the task runs; pageIndex
     * is read by needsReload.
     */
    inner class BitmapWorkerTask(holder: PreviewViewHolder, val pageIndex: Int) : AsyncTask<Int, Void, Bitmap>() {

        private val holderReference: WeakReference<PreviewViewHolder> = WeakReference(holder)

        override fun doInBackground(vararg params: Int?): Bitmap? {
            // init has already set thumbnailSize, so this call finds it non-null and returns.
            ensureThumbnailSize()
            return loadPage(pageIndex)
        }

        override fun onPostExecute(bitmap: Bitmap?) {
            if (!isCancelled) {
                if (bitmap != null) {
                    val holder = holderReference.get()
                    if (holder != null) {
                        // Identity check: if the row was rebound to another page, its drawable
                        // holds a different task and this result is dropped.
                        if (this == extractTask(holder.imageView)) {
                            holder.imageView.setImageBitmap(bitmap)

                            holder.progressBar.visibility = View.GONE
                            holder.pageNumberView.text = (pageIndex + 1).toString()
                            // Only the selected page gets the highlight; every other page gets
                            // background 0, which is transparent.
                            if (selectedPage == pageIndex) {
                                holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.thumbnail_selected_background))

                            } else {
                                holder.itemView.setBackgroundColor(0)
                            }

                        }
                    }
                }
            }
        }
    }

    // Async drawable for communication between BitmapWorkerTask and current item who is bound to ImageView
    // Used to prevent async loading tasks which are complete after item has been already rebound
    class AsyncDrawable(res: Resources, bitmap: Bitmap, bitmapWorkerTask: BitmapWorkerTask) : BitmapDrawable(res, bitmap) {

        /**
         * Weak, so the drawable does not keep a finished task alive.
         */
        private val taskReference: WeakReference<BitmapWorkerTask> = WeakReference(bitmapWorkerTask)

        fun getTask(): BitmapWorkerTask? {
            return taskReference.get()
        }
    }

    /**
     * Computes the size once and reuses it for all pages, so a page whose proportions differ from
     * page 0 is drawn into page 0's shape.
     */
    private fun ensureThumbnailSize() {
        if (thumbnailSize == null) {
            thumbnailSize = Point()
            val height = context.getResources().getDimensionPixelSize(R.dimen.item_pdf_preview_height)
            val pageSize = renderer.getPageSize(0)
            // x is height times the page's width / height ratio, truncated.
            // With height 300 and a page of 600 by 800, the ratio is 0.75 and x is 225.
            val aspectRatio = pageSize.width.toFloat() / pageSize.height.toFloat()
            thumbnailSize!!.x = (height * aspectRatio).toInt()
            thumbnailSize!!.y = height
        }
    }

    /**
     * Starts no new task when this row's ImageView already holds a task for the same page.
     */
    private fun loadThumbnail(holder: PreviewViewHolder, position: Int) {
        if (needsReload(holder, position)) {
            val task = BitmapWorkerTask(holder, position)
            val asyncDrawable = AsyncDrawable(context.resources, placeholderBitmap, task)
            holder.imageView.setImageDrawable(asyncDrawable)
            task.execute()
        }
    }

    override fun onBindViewHolder(holder: PreviewViewHolder, position: Int) {
        // The spinner stays visible until onPostExecute hides it and sets the page number.
        holder.progressBar.visibility = View.VISIBLE

        holder.itemView.setOnClickListener {
            // The listener field is read at tap time, so setOnPageClickListener takes effect even
            // for rows that were bound earlier.
            pageClickListener?.invoke(position)
        }

        // Clears any highlight left from an earlier page on a recycled row; onPostExecute sets the
        // highlight again for the selected page.
        holder.itemView.setBackgroundColor(0);

        loadThumbnail(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreviewViewHolder {
        return PreviewViewHolder(parent)
    }

    override fun getItemCount(): Int {
        // One row per PDF page.
        return renderer.pageCount
    }

    fun setOnPageClickListener(listener: ((Int) -> Unit)?) {
        this.pageClickListener = listener
    }

    companion object {

        /**
         * Returns null when there is no view, when the drawable is not an AsyncDrawable, or when
         * the task has been collected.
         */
        private fun extractTask(imageView: ImageView?): BitmapWorkerTask? {
            var task: BitmapWorkerTask? = null
            if (imageView != null) {
                val drawable = imageView.drawable
                if (drawable is AsyncDrawable) {
                    task = drawable.getTask()
                }
            }
            return task
        }

        /**
         * Example: a row holding a task for page 3 and rebound to page 5 cancels that task and
         * returns true, while a rebind to page 3 returns false; once the bitmap has replaced the
         * AsyncDrawable, no task is found and the result is true, so the page reloads, from cache
         * if it was written.
         */
        fun needsReload(holder: PreviewViewHolder, pageIndex: Int): Boolean {
            var result = true
            val task = extractTask(holder.imageView)
            if (task != null) {
                if (task.pageIndex != pageIndex) {
                    // cancel previous loading task
                    task.cancel(true)
                } else {
                    result = false
                }
            }
            return result
        }
    }
}
