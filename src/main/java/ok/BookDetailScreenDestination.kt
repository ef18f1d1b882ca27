package ok

import android.os.Bundle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import app.booklibrary.detail.BookDetailScreen
import rf.i_2

object BookDetailScreenDestination : ScreenDestination<BookDetailScreenDestination.NavArgs>{
    override val routeName: String = "book_detail_screen"
    /**
     * Each {placeholder} must match a navArgument name and a key read in parseArguments, or the
     * value is lost.
     */
    override val routePattern: String = "$routeName/{bookId}/{gradient}"
    override val navArguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("bookId") { type = mf.a_2 },
            navArgument("gradient") { type = mf.a_2 }
        )

    /**
     * A missing key throws instead of falling back to a default, so every route needs both values.
     */
    override fun parseArguments(bundle: Bundle?) =
        NavArgs(
            bookId = mf.a_2.i(bundle, "bookId") ?:
            throw java.lang.RuntimeException("'bookId' argument is mandatory, but was not present!"),
            gradient = mf.a_2.i(bundle, "gradient") ?:
            throw java.lang.RuntimeException("'gradient' argument is mandatory, but was not present!")
        )
    /**
     * Segments follow routePattern order: bookId first, then gradient.
     */
    public fun createRoute(bookId: kotlin.Int, gradient: kotlin.Int): rf.f_2 =
        i_2.a("$routeName/${mf.a_2.n(bookId)}/${mf.a_2.n(gradient)}")

    @androidx.compose.runtime.Composable
    override fun qf.b_2<NavArgs>.Content() {
        val navArgs = b()
        BookDetailScreen(
            e(),
            navArgs.bookId,
            navArgs.gradient
        )
    }

    data class NavArgs (
        val bookId: Int,
        val gradient: Int
        )
}
