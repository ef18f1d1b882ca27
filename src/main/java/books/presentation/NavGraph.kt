/*
 * Describes a navigation graph by its route, its start route, its nested graphs and a lookup of
 * destinations keyed by route.
 */
package books.presentation

import ok.ScreenDestination
import com.ramcosta.composedestinations.spec.NavGraphSpec
import com.ramcosta.composedestinations.spec.Route

data class NavGraph(
    override val route: String,
    override val startRoute: Route,
    private val destinations: List<ScreenDestination<*>>,
    override val nestedNavGraphs: List<NavGraph> = emptyList(),
) : NavGraphSpec {
    /**
     * If two destinations share a route, associateBy keeps the last one.
     */
    override val destinationsByRoute: Map<String, ScreenDestination<*>> = destinations.associateBy { it.route }
}
