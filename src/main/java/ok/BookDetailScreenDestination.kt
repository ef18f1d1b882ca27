/*
 * Defines how the book detail screen is reached through Compose Destinations navigation, with two
 * required integer path arguments, bookId and gradient. createRoute and invoke turn values into a
 * Direction, the two argsFrom overloads read the values back into NavArgs from a Bundle or a
 * SavedStateHandle, and Content passes them with the navigator to BookDetailScreen. The brace
 * names in route, the keys in arguments and argsFrom, and the segment order in createRoute must
 * all stay in step.
 */
package ok

import android.os.Bundle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import app.booklibrary.detail.BookDetailScreen
import androidx.lifecycle.SavedStateHandle
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction

object BookDetailScreenDestination : ScreenDestination<BookDetailScreenDestination.NavArgs>{
    override val baseRoute: String = "book_detail_screen"
    /**
     * Segments are filled by position, so createRoute must write bookId first and gradient second.
     */
    override val route: String = "$baseRoute/{bookId}/{gradient}"
    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("bookId") { type = DestinationsIntNavType },
            navArgument("gradient") { type = DestinationsIntNavType }
        )

    /**
     * Neither argument has a default, so a missing key throws instead of giving null.
     */
    override fun argsFrom(bundle: Bundle?) =
        NavArgs(
            bookId = DestinationsIntNavType.safeGet(bundle, "bookId") ?:
            throw java.lang.RuntimeException("'bookId' argument is mandatory, but was not present!"),
            gradient = DestinationsIntNavType.safeGet(bundle, "gradient") ?:
            throw java.lang.RuntimeException("'gradient' argument is mandatory, but was not present!")
        )
    public fun createRoute(bookId: kotlin.Int, gradient: kotlin.Int): Direction =
        Direction("$baseRoute/${DestinationsIntNavType.serializeValue(bookId)}/${DestinationsIntNavType.serializeValue(gradient)}")

    override fun invoke(navArgs: NavArgs): Direction = createRoute(navArgs.bookId, navArgs.gradient)

    /**
     * The !! turns an absent key into a NullPointerException.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle) =
        NavArgs(bookId = savedStateHandle["bookId"]!!, gradient = savedStateHandle["gradient"]!!)

    @androidx.compose.runtime.Composable
    override fun DestinationScope<NavArgs>.Content() {
        val navArgs = navArgs
        BookDetailScreen(
            destinationsNavigator,
            navArgs.bookId,
            navArgs.gradient
        )
    }

    data class NavArgs (
        val bookId: Int,
        val gradient: Int
        )
}
