package ok

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import app.booklibrary.detail.booksCategoryScreen
import kz.garvidor.qurankz.booksLibrary.domain.model.BookCollection
import navtype.bookCollectionNavType
import rf.i_2

object BooksCategoryScreenDestination: ScreenDestination<BooksCategoryScreenDestination.NavArgs> {
    override val routeName: String = "books_category_screen"
    /**
     * Placeholder names must match the navArgument names and the keys read in parseArguments.
     */
    override val routePattern: String = "$routeName/{bookCollection}/{gradient}"
    override val navArguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("bookCollection") { type = bookCollectionNavType },
            navArgument("gradient") { type = mf.a_2 },
            )

    /**
     * Both arguments are mandatory; a missing key throws rather than building a partial NavArgs.
     */
    override fun parseArguments(bundle: Bundle?) =
        NavArgs(
            bookCollection = bookCollectionNavType.i(bundle, "bookCollection") ?:
            throw RuntimeException("'bookCollection' argument is mandatory, but was not present!"),
            gradient = mf.a_2.i(bundle, "gradient") ?:
            throw RuntimeException("'gradient' argument is mandatory, but was not present!"),
            )

    /**
     * The collection is written with bookCollectionNavType, the same type that reads it back in
     * parseArguments, so both sides must stay paired.
     */
    public fun createRoute(bookCollection: BookCollection, gradient: Int): rf.f_2 =
        i_2.a("$routeName/${bookCollectionNavType.m(bookCollection)}/${mf.a_2.n(gradient)}")

    @Composable
    override fun qf.b_2<NavArgs>.Content() {
        val navArgs = b()
        booksCategoryScreen(
            e(),
            navArgs.bookCollection,
            navArgs.gradient
        )
    }

    data class NavArgs(
        val bookCollection: BookCollection,
        val gradient: Int,
    )

}
