/*
 * Converts a stored book row into its domain model, field for field, turning the categories text
 * into a list.
 */
package app.books.library

import kz.garvidor.qurankz.booksLibrary.domain.model.BooksLibraryModel

fun BooksLibraryEntity.toModel(): BooksLibraryModel {
	return BooksLibraryModel(
		id, readiumId, mysqlId, bookName, bookUrl, bookImage, bookImageThumb, bookDescription, bookLang, fid,
		count, name, size, etag,
		categories?.let { cat ->
			if (cat.isBlank()) null else
				cat.split(", ").map { it.toInt() }
					.toCollection(ArrayList())
		},
		href
		)
}
