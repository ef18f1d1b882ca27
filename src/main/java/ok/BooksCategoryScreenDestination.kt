/*
 * Defines the destination for a category of books, reached with a BookCollection and an integer
 * gradient as path arguments. The collection goes into the route and back out through
 * bookCollectionNavType, while gradient uses the library's integer nav type. invoke delegates to
 * createRoute, the argsFrom overloads rebuild NavArgs from a Bundle or a SavedStateHandle, and
 * Content hands both values and the navigator to booksCategoryScreen.
 */
package ok

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import app.booklibrary.detail.booksCategoryScreen
import kz.garvidor.qurankz.booksLibrary.domain.model.BookCollection
import navtype.bookCollectionNavType
import androidx.lifecycle.SavedStateHandle
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction

object BooksCategoryScreenDestination: ScreenDestination<BooksCategoryScreenDestination.NavArgs> {
    override val baseRoute: String = "books_category_screen"
    /**
     * These placeholder names must match the keys registered in arguments and read in both
     * argsFrom overloads.
     */
    override val route: String = "$baseRoute/{bookCollection}/{gradient}"
    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("bookCollection") { type = bookCollectionNavType },
            navArgument("gradient") { type = DestinationsIntNavType },
            )

    override fun argsFrom(bundle: Bundle?) =
        NavArgs(
            bookCollection = bookCollectionNavType.safeGet(bundle, "bookCollection") ?:
            throw RuntimeException("'bookCollection' argument is mandatory, but was not present!"),
            gradient = DestinationsIntNavType.safeGet(bundle, "gradient") ?:
            throw RuntimeException("'gradient' argument is mandatory, but was not present!"),
            )

    /**
     * The collection is encoded with bookCollectionNavType.serializeValue, so that safeGet on the
     * same type can decode it when the destination opens.
     */
    public fun createRoute(bookCollection: BookCollection, gradient: Int): Direction =
        Direction("$baseRoute/${bookCollectionNavType.serializeValue(bookCollection)}/${DestinationsIntNavType.serializeValue(gradient)}")

    override fun invoke(navArgs: NavArgs): Direction = createRoute(navArgs.bookCollection, navArgs.gradient)

    /**
     * Unlike the Bundle version, this reads the stored values directly, and !! turns a missing key
     * into a NullPointerException.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle) =
        NavArgs(bookCollection = savedStateHandle["bookCollection"]!!, gradient = savedStateHandle["gradient"]!!)

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        val navArgs = navArgs
        booksCategoryScreen(
            destinationsNavigator,
            navArgs.bookCollection,
            navArgs.gradient
        )
    }

    data class NavArgs(
        val bookCollection: BookCollection,
        val gradient: Int,
    )

}
