/*
 * Maps a books library domain model to its storage entity, copying every field unchanged except
 * categories.
 */
package book.mapper

import app.books.library.BooksLibraryEntity
import kz.garvidor.qurankz.booksLibrary.domain.model.BooksLibraryModel

fun BooksLibraryModel.toBookEntity(): BooksLibraryEntity{
    // Categories are joined with the default separator of comma and space, so a list of A and B
    // becomes "A, B"; a null list stays null.
    return BooksLibraryEntity(
        id = id,
        readiumId = readiumId,
        mysqlId = mysqlId,
        bookName = bookName,
        bookUrl = bookUrl,
        bookImage = bookImage,
        bookImageThumb = bookImageThumb,
        bookDescription = bookDescription,
        bookLang = bookLang,
        fid = fid,
        count = count,
        name = name,
        size = size,
        etag = etag,
        categories = categories?.joinToString(),
        href = href
    )
}
