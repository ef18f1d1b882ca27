package books.presentation

import ok.ScreenDestination
import navigation.BaseNavGraph
import navigation.NavRoute

data class NavGraph(
    override val route: String,
    override val startRoute: NavRoute,
    private val destinations: List<ScreenDestination<*>>,
    override val nestedNavGraphs: List<NavGraph> = emptyList(),
) : BaseNavGraph {
    /**
     * Keyed by route; with duplicate routes the last destination wins.
     */
    override val nodes: Map<String, ScreenDestination<*>> = destinations.associateBy { it.route }
}
