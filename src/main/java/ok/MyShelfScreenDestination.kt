package ok

import androidx.compose.runtime.Composable
import bookshelf2.MyShelfScreen

object MyShelfScreenDestination: SimpleScreenDestination {
    override val routeName: String = "my_shelf_screen"
    override val routePattern: String = "$routeName"

    @Composable
    override fun qf.b_2<Unit>.Content() {
        // Unlike the other screens, nothing from the scope is passed here.
        MyShelfScreen()

    }

}
