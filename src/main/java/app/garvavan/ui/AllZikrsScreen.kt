/*
 * Shows the user's zikr list and two sub-screens for adding entries, one from creator names and
 * one from predefined zikrs, all inside a local NavHost. AllZikrsPage owns the navigation
 * controller and links the screens. AllZikrsScreen renders the caller's SnapshotStateList in a
 * lazy list with swipe-to-delete, followed by three action rows. On either sub-screen, picking an
 * entry converts it with toZikrUI, passes it to onAddZikr and pops back to the list. Back presses
 * pop sub-screens first, and only the root route calls onClose.
 */
package app.garvavan.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.common.rememberStateList
import app.garvavan.ZikrUI
import kz.kokzhiek.qurankz.R
import kz.garvidor.qurankz.zikr.presentation.model.CreatorNameUI
import kz.garvidor.qurankz.zikr.presentation.model.PredefinedZikrUI

/**
 * Selecting a zikr both reports it through onClickZikr and closes the page. Adding from a
 * sub-screen goes through onAddZikr, while onAddNewZikr is passed straight through to the list
 * screen's last action row.
 */
@Composable
fun AllZikrsPage(
    zikrs: SnapshotStateList<ZikrUI>,
    onClickZikr: (ZikrUI) -> Unit,
    onAddNewZikr: () -> Unit,
    onAddZikr: (ZikrUI) -> Unit,
    onDeleteZikr: (ZikrUI) -> Unit,
    creatorNames: List<CreatorNameUI>,
    predefinedZikrs: List<PredefinedZikrUI>,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The controller is remembered, so its back stack survives recomposition but exists only while
    // this page stays in composition.
    val navController = rememberNavController()

    // Moving forward slides the new screen in towards the left and leaves the old one in place,
    // with no exit animation. Popping slides the top screen out to the right while the revealed
    // screen slides in from the left.
    NavHost(
        navController = navController,
        startDestination = ZikrCategory.AllScreen.key,
        enterTransition = {
            slideIntoContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.Left,
            )
        },
        exitTransition = {
            ExitTransition.None
        },
        popEnterTransition = {
            slideIntoContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.Right,
            )
        },
        popExitTransition = {
            slideOutOfContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.Right,
            )
        },
        modifier = modifier,
    ) {
        // In the click wrapper, onClickZikr runs before onClose, so the selection is reported
        // before the page is asked to close.
        composable(ZikrCategory.AllScreen.key) {
            AllZikrsScreen(
                zikrs = zikrs,
                onClickZikr = {
                    onClickZikr(it)
                    onClose()
                },
                onClickCreatorNames = {
                    navController.navigate(ZikrCategory.CreatorNames.key)
                },
                onClickPredefinedZikrs = {
                    navController.navigate(ZikrCategory.ReadyZikrs.key)
                },
                onAddNewZikr = onAddNewZikr,
                onDeleteZikr = onDeleteZikr,
                modifier = Modifier.fillMaxWidth(),
            )
        }

        // After a creator name is turned into a ZikrUI and handed to onAddZikr, popBackStack
        // returns to the list route. The list itself is not changed here.
        composable(ZikrCategory.CreatorNames.key) {
            CreatorNames(
                creatorNames = creatorNames,
                onClickAdd = {
                    onAddZikr(it.toZikrUI())
                    navController.popBackStack()
                },
                onBack = {
                    navController.popBackStack()
                },
                modifier = Modifier.fillMaxWidth(),
            )
        }

        // This follows the same add-then-pop pattern as the creator-names route, using the
        // predefined zikr's own toZikrUI conversion.
        composable(ZikrCategory.ReadyZikrs.key) {
            PredefinedZikrsScreen(
                zikrs = predefinedZikrs,
                onBack = {
                    navController.popBackStack()
                },
                onClickAddZikr = {
                    onAddZikr(it.toZikrUI())
                    navController.popBackStack()
                },
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }

    // This handler is composed after the NavHost, so it is registered later with the back
    // dispatcher and gets back presses before the NavHost's own handling. That makes it the single
    // place that decides between popping and closing.
    BackHandler {
        // If currentDestination is null, the route is null and does not match the root key. That
        // case falls through to popBackStack rather than onClose.
        val currentRoute = navController.currentDestination?.route
        if (currentRoute == ZikrCategory.AllScreen.key) {
            onClose()
        } else {
            navController.popBackStack()
        }
    }
}

/**
 * The opt-in is required for animateItemPlacement, which animates the remaining rows into place
 * when one is removed.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AllZikrsScreen(
    zikrs: SnapshotStateList<ZikrUI>,
    onClickZikr: (ZikrUI) -> Unit,
    onClickCreatorNames: () -> Unit,
    onClickPredefinedZikrs: () -> Unit,
    onAddNewZikr: () -> Unit,
    onDeleteZikr: (ZikrUI) -> Unit,
    modifier: Modifier = Modifier,
) {
    // This shadows the zikrs parameter, so every read below, including size, keys and items, goes
    // through the value returned by rememberStateList.
    val zikrs = rememberStateList(zikrs)
    Column(modifier = modifier) {
        Header(stringResource(R.string.zikrs_all_zikrs_title))
        LazyColumn(
            contentPadding = WindowInsets.systemBars.asPaddingValues(),
        ) {
            // Each row is keyed by zikr id, so ids must be unique; LazyColumn rejects duplicate
            // keys. Stable keys let the placement animation and per-row swipe state follow the
            // same zikr when earlier rows disappear.
            items(
                count = zikrs.size,
                key = { index -> zikrs[index].id },
            ) {
                // The index is the zero-based list position shown as "# index", so the first zikr
                // is labelled "# 0". It changes when rows above it are removed.
                val index = it
                val zikr = zikrs[it]
                // A dismissed swipe only calls onDeleteZikr with the zikr captured for this row.
                // Removing it from the list is left to whoever handles that callback.
                SwipeActions(
                    startConfig = SwipeActionsConfig(
                        threshold = 0.4f,
                        icon = Icons.Default.Delete,
                        background = Color.Black,
                        iconTint = Color(0xFFFF4444),
                        stayDismissed = true,
                        onDismiss = {
                            onDeleteZikr(zikr)
                        }
                    ),
                    modifier = Modifier.animateItemPlacement()
                ) {
                    // The Box gives the row the main background colour, so the content is drawn on
                    // an opaque surface rather than over whatever lies beneath it.
                    Box(
                        modifier = Modifier.background(colorResource(R.color.main_background)),
                    ) {
                        ZikrItem(
                            index = index,
                            text = zikr.text,
                            onClick = { onClickZikr(zikr) },
                        )
                    }
                }
            }

            item(contentType = "header") {

            }
            // The three action rows come after every zikr, so they are always last. They have no
            // keys and share a contentType, which lets their compositions be reused for one
            // another.
            item(contentType = "button_item") {
                ButtonItem(
                    text = stringResource(R.string.zikrs_all_creator_names),
                    onClick = onClickCreatorNames,
                )
            }
            item(contentType = "button_item") {
                ButtonItem(
                    text = stringResource(R.string.zikrs_all_predefined_zikrs),
                    onClick = onClickPredefinedZikrs,
                )
            }
            item(contentType = "button_item") {
                ButtonItem(
                    text = stringResource(R.string.zikrs_all_add_new),
                    onClick = onAddNewZikr,
                )
            }
        }
    }
}

/**
 * Renders a tappable action row: a "+ " prefix before the label, a fixed purple colour, and a
 * trailing arrow, then a divider.
 */
@Composable
private fun ButtonItem(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .clickable(onClick = onClick)
            .padding(vertical = 0.dp, horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        // The label's weight makes it take all the width left after the spacer and the 24dp icon.
        // This pins the arrow to the end of the row even for short labels.
        Row {
            Text(
                text = "+ $text",
                modifier = Modifier.weight(1f),
                color = Color(0xFFA020F0),
                style = MaterialTheme.typography.body2.copy(fontWeight = FontWeight.Normal),
            )
            Spacer(modifier = Modifier.width(12.dp))
            // The null contentDescription marks the arrow as decorative, so accessibility services
            // read only the label.
            Icon(
                painter = painterResource(R.drawable.ic_arrow),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = colorResource(R.color.divider)
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        Divider()
    }
}

/**
 * Renders a non-clickable section title in secondary text colour, with 10dp above and below and a
 * divider underneath.
 */
@Composable
private fun Header(
    text: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .padding(vertical = 0.dp, horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = text,
            color = colorResource(R.color.secondary_text),
            style = MaterialTheme.typography.body2.copy(fontWeight = FontWeight.Normal),
        )
        Spacer(modifier = Modifier.height(10.dp))
        Divider()
    }
}

/**
 * Renders one zikr row: the text, or a placeholder when it is blank, then its position label and a
 * divider. The whole column is the click target.
 */
@Composable
private fun ZikrItem(
    index: Int,
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .clickable(onClick = onClick)
            .padding(vertical = 0.dp, horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        // null when the zikr has no text, so the placeholder string is shown instead
        val nonBlankText = remember(text) { text.ifBlank { null } }
        // Long zikrs are cut off at 10 lines with an ellipsis, which keeps a single row from
        // growing without bound.
        Text(
            text = nonBlankText ?: stringResource(R.string.zikrs_empty_zikr),
            color = colorResource(R.color.zikr_primary_text),
            style = MaterialTheme.typography.body2,
            overflow = TextOverflow.Ellipsis,
            maxLines = 10,
        )
        // The index is printed exactly as received, so any change to numbering must be made by the
        // caller.
        Text(
            text = "# $index",
            color = colorResource(R.color.zikr_primary_text),
            style = MaterialTheme.typography.button,
        )
        Spacer(modifier = Modifier.height(8.dp))
        Divider()
    }
}
