package books.network;

import cg.d_2;

import ct.f_2;
import ct.i_2;

import java.util.List;

import kz.garvidor.qurankz.booksLibrary.domain.model.BooksLibraryModel;

public interface BooksApi {

    @f_2("api/v1/books-authors")
    Object getAllBooks(
        @i_2("AuthToken") String authToken,
        d_2<? super List<BooksLibraryModel>> continuation
    );

    /**
     * Lets callers omit authToken. Bits in mask mark which arguments take their default.
     */
    final class DefaultImpls {
        public static Object getAllBooks(BooksApi booksApi, String authToken, d_2 continuation, int mask, Object marker) {
            // A non-null marker always throws, so this helper serves only direct calls and never
            // super calls.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAllBooks");
            }
            // Bit 0 of the mask means the token was omitted, so the built-in one is used.
            if ((mask & 1) != 0) {
                authToken = "0+gLCkiMv3PQyyR25kOexT6pUl9tdMUT1dHH50JR9mVZcQZ3TwvIW9OBwtt12XBym3VIHvpf9JrD+bBAh61GMMGTvksUDXxdjb1OVxTBKCuAqHpGvG7jcfrgglSe5osFn0iZztFVJ2FVZTY+I25NuBEGdqTN+vcFIz4jfPOYfvC=";
            }
            return booksApi.getAllBooks(authToken, continuation);
        }
    }
}
