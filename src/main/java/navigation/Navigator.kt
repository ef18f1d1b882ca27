package navigation

import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/**
 * The books screens' navigator: what their destinations hand them.
 */
typealias Navigator = DestinationsNavigator
