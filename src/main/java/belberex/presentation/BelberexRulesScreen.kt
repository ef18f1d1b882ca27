/*
 * Renders the rules screen: a themed top bar, then a scrollable column with a book entry followed
 * by every rule group. BelberexRulesScreen reads rulesGroups from the view state and draws each
 * rule through BelberexRuleItem, with Divider separating the book row and each group. Taps go back
 * to the caller only through the three callbacks, so the screen holds no navigation state of its
 * own. The bar color chosen from the theme is shared by the system bars and the TopAppBar.
 */
package belberex.presentation

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.compose.NavigationIcon
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import dimens.DefaultSpacing
import kz.kokzhiek.qurankz.R
import kz.garvidor.qurankz.belberex.domain.BelberexRule

/**
 * Full-width band of DefaultSpacing height that takes the divider_light color only in light theme;
 * in dark theme it passes Color.Unspecified as the background.
 */
@Composable
private fun Divider(modifier: Modifier = Modifier) {
    Spacer(
        modifier
            .fillMaxWidth()
            .height(DefaultSpacing)
            .background(
                if (MaterialTheme.colors.isLight)
                    colorResource(id = R.color.divider_light)
                else Color.Unspecified
            )
    )
}

/**
 * Puts a 32dp marker before the rule title, so titles line up whether the rule has a symbol or
 * not.
 */
@Composable
private fun BelberexRuleItem(rule: BelberexRule, modifier: Modifier = Modifier) {
    Row(
        modifier
            .fillMaxWidth()
            .padding(horizontal = DefaultSpacing, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Copied into a local so the null check smart-casts it to a non-null String for Text.
        val symbol = rule.symbol
        if (symbol != null)
            Box(
                modifier = Modifier.size(32.dp)
            ) {
                Text(
                    text = symbol,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(bottom = 4.dp),
                    // symbol size follows dp rather than the user's font scale
                    fontSize = with(LocalDensity.current) { 28.dp.toSp() },
                )
            }
        else {
            // Rules without a symbol get a filled circle in the rule's own color, drawn to fill
            // the 32dp box.
            val color = rule.getColor()
            Canvas(
                modifier = Modifier
                    .size(32.dp)
            ) {
                drawCircle(color = color)
            }
        }
        Spacer(Modifier.width(DefaultSpacing))
        Text(text = rule.title)
    }
}

@Composable
fun BelberexRulesScreen(
    viewState: BelberexRulesViewState,
    onBackClick: () -> Unit,
    onNavigateToBook: () -> Unit,
    onNavigateToRule: (BelberexRule) -> Unit
) {
    val systemUiController = rememberSystemUiController()
    // Computed once and used for both the system bars and the app bar, so they always match.
    val color = if (MaterialTheme.colors.isLight)
        colorResource(id = R.color.quran)
    else MaterialTheme.colors.primary
    // SideEffect runs after each successful composition, so the bars follow theme changes;
    // darkIcons is false for both colors.
    SideEffect {
        systemUiController.setSystemBarsColor(color = color, darkIcons = false)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = BelberexRulesComposables.titleContent,
                navigationIcon = { NavigationIcon(onClick = onBackClick) },
                backgroundColor = color
            )
        },
        content = { innerPadding ->
            val scrollState = rememberScrollState()
            Column(
                Modifier
                    .padding(innerPadding)
                    .verticalScroll(scrollState)
            ) {
                // The whole padded row is the tap target for the book, not just the icon or text.
                Row(
                    modifier = Modifier
                        .clickable { onNavigateToBook() }
                        .fillMaxWidth()
                        .padding(horizontal = DefaultSpacing, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_book_black),
                        contentDescription = null,
                        modifier = Modifier.size(32.dp)
                    )
                    Spacer(Modifier.width(DefaultSpacing))
                    Text(text = stringResource(R.string.belberex_rules_book_title))
                }
                Divider()
                // Each group ends with its own Divider; groups of 3 and 2 rules give book row,
                // divider, 3 items, divider, 2 items, divider. An empty group still adds a
                // divider, and an empty list leaves only the book row and one divider.
                viewState.rulesGroups.forEach { rules ->
                    rules.forEach { rule ->
                        // only rules with a link open a detail screen
                        val modifier = if (rule.link.isNotBlank())
                            Modifier.clickable { onNavigateToRule(rule) }
                        else Modifier
                        // Rules with a blank link get a plain Modifier, so they render the same
                        // but ignore taps.
                        BelberexRuleItem(rule = rule, modifier = modifier)
                    }
                    Divider()
                }
            }
        }
    )
}
