/*
 * Shows one rule as a full screen: it picks a bar color from the theme, paints both the system
 * bars and the top app bar with it, and puts the rule's description and optional example in a
 * scrolling column. Back and play taps go to the caller's callbacks, so navigation and audio stay
 * outside this composable.
 */
package belberex.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import model.AyatModel
import app.ui.compose.NavigationIcon
import app.ui.compose.ToolbarTitle
import app.ui.theme.spacingExtraLarge
import app.ui.theme.spacingExtraLargeSemi
import kz.garvidor.qurankz.belberex.domain.BelberexRule
import belberex.presentation.compose.BelberexExampleView
import kz.kokzhiek.qurankz.R

@Composable
fun BelberexRuleScreen(
    belberexRule: BelberexRule,
    onBackClick: () -> Unit,
    onPlayAyatClick: (AyatModel) -> Unit,
) {
    val systemUiController = rememberSystemUiController()
    // In a light theme the bars use R.color.quran; in a dark theme they use the background color.
    // The same value feeds the TopAppBar so the two bars match.
    val statusColor = if (MaterialTheme.colors.isLight) {
        colorResource(R.color.quran)
    } else {
        MaterialTheme.colors.background
    }
    // SideEffect runs after each successful recomposition, so the system bars follow theme
    // switches; darkIcons is always false, so the icons stay light on either color.
    SideEffect {
        systemUiController.setSystemBarsColor(
            color = statusColor,
            darkIcons = false,
        )
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { ToolbarTitle(belberexRule.title) },
                navigationIcon = { NavigationIcon(onClick = onBackClick) },
                backgroundColor = statusColor,
            )
        },
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = spacingExtraLargeSemi),
        ) {
            Spacer(modifier = Modifier.height(spacingExtraLargeSemi))
            Text(
                text = BelberexTextBuilder(
                    MaterialTheme.colors.copy(primary = belberexRule.getColor())
                ).buildAnnotatedText(belberexRule.description),
            )
            // When example is null, both the spacer and the example view are skipped, so no gap is
            // left.
            belberexRule.example?.let { ayat ->
                Spacer(modifier = Modifier.height(spacingExtraLargeSemi))
                BelberexExampleView(
                    ayat = ayat,
                    color = belberexRule.getColor(),
                    onPlayClick = { onPlayAyatClick(ayat) },
                )
            }
            // The bottom spacer lets the last content scroll clear of the screen edge.
            Spacer(modifier = Modifier.height(spacingExtraLarge))
        }
    }
}
