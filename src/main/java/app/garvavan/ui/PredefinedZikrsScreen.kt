/*
 * Renders a list of predefined zikrs as bordered cards under a toolbar with a back arrow.
 * PredefinedZikrsScreen builds the column, hands onBack to the private Toolbar and turns each list
 * entry into a ZikrItem. Each item's click is bound to its own entry, so onClickAddZikr learns
 * which zikr was picked. No state is kept here: the screen redraws from whatever list the caller
 * passes, and the caller handles both callbacks.
 */
package app.garvavan.ui

import androidx.compose.foundation.border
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
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.prefs.noRippleClickable
import kz.kokzhiek.qurankz.R
import kz.garvidor.qurankz.zikr.presentation.model.PredefinedZikrUI

@Composable
fun PredefinedZikrsScreen(
    zikrs: List<PredefinedZikrUI>,
    onBack: () -> Unit,
    onClickAddZikr: (PredefinedZikrUI) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Toolbar(
            title = stringResource(R.string.zikrs_predefined_title),
            onBack = onBack,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        )
        // The system bar insets become content padding, so the first and last cards can scroll
        // clear of the status and navigation bars. The toolbar above is not padded this way.
        LazyColumn(
            modifier = Modifier,
            contentPadding = WindowInsets.systemBars.asPaddingValues(),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Compose requires each key to be unique, so two zikrs with the same id make the list
            // throw. toList hands the list a fresh copy of the caller's list. ind is the position
            // in that copy and starts at 0 for the first entry, which is the number the card
            // shows.
            itemsIndexed(
                items = zikrs.toList(),
                key = { _, zikr -> zikr.id }
            ) { ind, zikr ->
                ZikrItem(
                    number = ind,
                    zikr = zikr,
                    onClick = { onClickAddZikr(zikr) },
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                )
            }
        }
    }
}

@Composable
private fun Toolbar(title: String, onBack: () -> Unit, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier.padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The back arrow is clickable only through noRippleClickable, so a press gives no ripple.
        // With a null content description, screen readers get no label for it.
        Icon(
            painter = painterResource(R.drawable.ic_baseline_arrow_back_24),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .noRippleClickable(onBack),
            tint = colorResource(R.color.zikr_primary_text)
        )
        // The 12dp spacer separates the arrow from the title. The title itself takes no width
        // modifier, so it sits right after the spacer.
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            title,
            modifier = Modifier,
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = colorResource(R.color.zikr_primary_text),
                fontSize = 17.sp
            )
        )
    }
}

@Composable
private fun ZikrItem(
    number: Int,
    zikr: PredefinedZikrUI,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The border is applied before the padding, so the line is drawn at the card's outer edge. The
    // 4dp gap falls inside the border, between it and the contents.
    Box(
        modifier = modifier
            .border(
                width = 1.dp,
                color = colorResource(R.color.divider),
                shape = RoundedCornerShape(8.dp)
            )
            .padding(4.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Box stacks its children instead of laying them out in a row. The number is therefore
        // drawn in the top-left corner on top of the column below.
        Text(
            text = number.toString(),
            modifier = Modifier,
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = colorResource(R.color.zikr_primary_text),
                fontSize = 15.sp
            )
        )
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val arabic = zikr.arabic
            if (arabic != null) {
                // The 30dp side padding keeps the centred Arabic line out of the top-left corner
                // where the number is drawn.
                Text(
                    text = arabic,
                    style = TextStyle(
                        color = colorResource(R.color.zikr_primary_text),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold
                    ),
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .padding(horizontal = 30.dp)
                        .fillMaxWidth()
                )
                // This spacer is added only together with the Arabic text. When arabic is null,
                // the transliteration starts at the top with no gap above it.
                Spacer(modifier = Modifier.height(12.dp))
            }
            Text(
                text = zikr.translit,
                style = TextStyle(
                    color = colorResource(R.color.zikr_primary_text),
                    fontSize = 15.sp
                ),
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )
            val translation = zikr.translation
            if (translation != null) {
                // The spacer sits inside the null check. A missing translation therefore leaves no
                // empty 12dp gap under the transliteration.
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = translation,
                    style = TextStyle(
                        color = colorResource(R.color.secondary_text),
                        fontSize = 15.sp
                    ),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.fillMaxWidth()
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            // The plus icon is the only clickable part of a card. Its click runs onClick, which
            // the screen has bound to onClickAddZikr with this card's zikr.
            Icon(
                painter = painterResource(R.drawable.ic_plus_24),
                contentDescription = null,
                modifier = Modifier
                    .size(30.dp)
                    .noRippleClickable(onClick),
                tint = Color(0xFFA020F0)
            )
        }
    }
}
