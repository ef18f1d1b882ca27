/*
 * Registers the shelf screen as a destination with no arguments, and its Content calls
 * MyShelfScreen without passing the navigator.
 */
package ok

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import bookshelf2.MyShelfScreen

object MyShelfScreenDestination: SimpleScreenDestination {
    override val baseRoute: String = "my_shelf_screen"
    override val route: String = "$baseRoute"

    @Composable
    override fun DestinationScope<Unit>.Content() {
        MyShelfScreen()

    }

}
