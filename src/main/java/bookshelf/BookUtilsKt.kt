/*
 * Turns fetched library records into Book values and groups them by category for the bookshelf;
 * groupBooks calls toBook once for each category a record is filed under, and toBook builds its
 * links with buildFileUrl and its pdf flag with isPdf.
 */
package bookshelf

import kz.kokzhiek.qurankz.R
import kz.garvidor.qurankz.booksLibrary.domain.model.Book
import kz.garvidor.qurankz.booksLibrary.domain.model.BookCollection
import kz.garvidor.qurankz.booksLibrary.domain.model.BooksLibraryModel
import app.prefs.NullUtils
import books.BooksAddress

// Books with these titles are put at the front of their category.
private val featuredTitles = arrayListOf(
    "Дұғалар жинағы",
    "Құран оқып-үйренейік!",
    "Намаз оқып үйренейік"
)

/**
 * Gives false for a null or blank name; otherwise true only when the text after the last dot is
 * exactly lower-case pdf, so "a.pdf" is true while "a.PDF" and "pdf" are false.
 */
fun isPdf(fullName: String?): Boolean? {
    if (fullName.isNullOrBlank()) return false
    val exts = fullName.split(".")
    return exts.size > 1 && exts[exts.lastIndex] == "pdf"
}

/**
 * The full name wins over the package name, and with both blank only the base remains; a path
 * containing /media/ picks the first base.
 */
fun buildFileUrl(packageName: String?, fullName: String?): String {
    val path = when {
        !fullName.isNullOrBlank() -> fullName.orEmpty()
        packageName.isNullOrBlank() -> ""
        else -> packageName.orEmpty()
    }
    val base = if (path.contains("/media/")) "https://library.example" else "http://books.example:8081/"
    return BooksAddress.apply(base + path)
}

fun groupBooks(data: List<BooksLibraryModel>): ArrayList<BookCollection> {
    val collections = HashMap<Int, ArrayList<Book>>()
    for (item in data) {
        val cats = item.categories ?: emptyList()
        // Records with no categories are filed only under -1, where featured titles get no front
        // placement.
        if (cats.isEmpty()) {
            // Books without a category are collected under -1.
            collections[-1] = (collections[-1] ?: ArrayList()).apply {
                add(item.toBook())
            }
        }
        for (catId in cats) {
            if (collections.containsKey(catId)) {
                val books = collections[catId]?.apply {
                    // Featured titles go to index 0, so among several featured books the one seen
                    // last ends up first.
                    if (item.bookName in featuredTitles) add(0, item.toBook())
                    else add(item.toBook())
                }
                collections[catId] = books ?: ArrayList()
            } else {
                // The first book of a category starts its list, so it leads whatever its title.
                collections[catId] = arrayListOf(item.toBook())
            }
        }
    }
    val res = ArrayList<BookCollection>()
    // Collections come out in HashMap order, not in the order their categories first appeared.
    collections.entries.forEach { entry ->
        val catId = entry.key
        val items = entry.value
        res.add(
            BookCollection(
                catId,
                BookCategory.values().firstOrNull { it.id == catId }?.titleRes ?: R.string.no_category,
                items)
        )
    }
    return res
}

/**
 * The main image is preferred over the thumbnail, a blank fid gives no download link, and the free
 * flag stays null rather than false when categories is null.
 */
fun BooksLibraryModel.toBook(): Book {
    return Book(
        NullUtils.nonNullOrZero<Int>(id).toInt(),
        readiumId,
        buildFileUrl(bookImageThumb, bookImage),
        bookName ?: "",
        bookLang ?: "",
        bookDescription ?: "",
        if (fid.isNullOrBlank()) null else BooksAddress.apply("http://api.books.example:8081/$fid"),
        categories ?: emptyList(),
        NullUtils.nonNullOrZero<Int>(size).toInt(),
        categories?.contains(BookCategory.FREE.id),
        isPdf(name),
        href)
}

/**
 * The library keeps the books it fetched for six days, as the free books list does.
 */
fun isCacheExpired(lastMs: Long): Boolean =
    System.currentTimeMillis() - lastMs > java.util.concurrent.TimeUnit.DAYS.toMillis(6)
