/*
 * Retrofit interface for the books server's list endpoint.
 */
package books.network

import kz.garvidor.qurankz.booksLibrary.domain.model.BooksLibraryModel
import retrofit2.http.GET
import retrofit2.http.Header

/**
 * getAllBooks is a suspend GET to a relative path, so the Retrofit base URL decides the host. The
 * header value comes from the caller or from the default.
 */
interface BooksApi {

    /**
     * Callers may omit authToken, and the built-in one is used.
     */
    @GET("api/v1/books-authors")
    suspend fun getAllBooks(
        @Header("AuthToken") authToken: String = "0+gLCkiMa1PEkmP35uQytY5nJm9rcIAT2qTG10IA7bVEhKZ4NzjRG8MDhqg57GDsk7LMVfps5OzT+rKUp66BENAHshxFVGhagq6GRpBDEWdQuPjIvC7dxdudooRe1vvJg1gQiwWFS1DGGRQ+I02PnRRPkqUA+hlSVd2toMKZeaH=",
    ): List<BooksLibraryModel>
}
