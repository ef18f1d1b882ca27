/*
 * Wires the rules list and a single rule's screen into one navigation graph, and both read uiState
 * from the shared view model. Tapping a rule navigates with its code in the route. The rule screen
 * then searches every group for that code and draws nothing if none matches. Leaving the rule
 * screen calls dismissPlay, and a non-null belberexCode opens its rule directly.
 */
package belberex.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument

@Composable
fun BelberexNavHost(
    belberexRulesViewModel: BelberexRulesViewModel,
    belberexCode: String?,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    navController: NavHostController = rememberNavController(),
    startDestination: String = "belberexRules",
) {
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier,
    ) {
        composable("belberexRules") {
            val viewState by belberexRulesViewModel.uiState

            BelberexRulesScreen(
                viewState = viewState,
                onBackClick = { onDismissRequest() },
                onNavigateToBook = { belberexRulesViewModel.onBelberexBookClick() },
                onNavigateToRule = { rule ->
                    navController.navigate("belberexRule/${rule.code}")
                },
            )
        }
        composable(
            route = "belberexRule/{ruleCode}",
            arguments = listOf(
                navArgument("ruleCode") {
                    nullable = false
                    type = NavType.StringType
                },
            ),
        ) { navBackStackEntry ->
            DisposableEffect(Unit) {
                // Runs when this destination leaves composition, such as after popBackStack, so
                // whatever playAyat started is dismissed.
                onDispose {
                    belberexRulesViewModel.dismissPlay()
                }
            }

            // The route marks ruleCode as non-nullable, so a missing argument fails here with this
            // message.
            val ruleCode = checkNotNull(navBackStackEntry.arguments?.getString("ruleCode")) {
                "expected non-null ruleCode"
            }
            val ruleState by belberexRulesViewModel.uiState
            // flatten joins all groups, so a code from any group is found; an unmatched code
            // leaves the destination empty.
            val rule = ruleState.rulesGroups.flatten().find { rule ->
                rule.code == ruleCode
            }
            if (rule != null) {
                BelberexRuleScreen(
                    belberexRule = rule,
                    onBackClick = { navController.popBackStack() },
                    onPlayAyatClick = {
                        belberexRulesViewModel.playAyat(it)
                    },
                )
            }
        }
    }

    // Keyed on belberexCode, so each new non-null code opens its rule again; a null code leaves the
    // rules list as the only screen.
    LaunchedEffect(belberexCode) {
        if (belberexCode != null) {
            navController.navigate("belberexRule/$belberexCode")
        }
    }
}
