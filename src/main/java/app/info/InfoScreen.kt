/*
 * Draws the app's information screen: a top bar with a back arrow, a white description band, three
 * tappable rows for rating, sharing and contact, and a centered version label. Every tap goes
 * straight to the caller's lambdas, so the screen keeps no state of its own. A small String
 * extension at the end capitalizes the first character.
 */
package app.info

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.button.ActionTextRow
import java.util.Locale
import kz.kokzhiek.qurankz.R
import theme.ScreenPadding
import theme.TextVerticalPadding

/**
 * Stateless composable; the caller must supply all four callbacks.
 */
@Composable
fun InfoScreen(
    onBackClick: () -> Unit,
    onRateClick: () -> Unit,
    onShareClick: () -> Unit,
    onContactClick: () -> Unit,
) {
    // The bar and the body share the info color, so the top bar reads as part of the page.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = stringResource(R.string.info_title)) },
                navigationIcon = {
                    IconButton(onClick = onBackClick) {
                        Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
                    }
                },
                backgroundColor = colorResource(R.color.info),
            )
        },
        backgroundColor = colorResource(R.color.info),
    ) { contentPadding ->
        Column(modifier = Modifier.padding(contentPadding)) {
            // The background is applied before the padding, so the white band also covers the
            // padded margin around the text.
            Text(
                text = stringResource(R.string.info_general_description),
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(horizontal = ScreenPadding, vertical = TextVerticalPadding),
                color = Color.Black,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body1,
            )
            // Leaves the info-colored background visible between the description and the first
            // row.
            Spacer(modifier = Modifier.height(48.dp))
            // Each row tints its icon from its own color resource, while all rows share a white
            // background.
            ActionTextRow(
                text = stringResource(R.string.info_rate_us),
                onClick = onRateClick,
                icon = rememberVectorPainter(Icons.Default.Star),
                iconColor = colorResource(R.color.quran),
                backgroundColor = Color.White,
            )
            // Short separator line between the action rows
            Spacer(modifier = Modifier.size(56.dp, 1.dp).background(Color.White))
            ActionTextRow(
                text = stringResource(R.string.info_share_with_friends),
                onClick = onShareClick,
                icon = rememberVectorPainter(Icons.Default.Share),
                iconColor = colorResource(R.color.time),
                backgroundColor = Color.White,
            )
            // The same short separator as between the rate and share rows.
            Spacer(modifier = Modifier.size(56.dp, 1.dp).background(Color.White))
            ActionTextRow(
                text = stringResource(R.string.info_contact_us),
                onClick = onContactClick,
                icon = rememberVectorPainter(Icons.Default.Email),
                iconColor = colorResource(R.color.dua),
                backgroundColor = Color.White,
            )
            Spacer(modifier = Modifier.height(ScreenPadding))
            // The version number is a fixed literal formatted into the string resource, and this
            // align comes from the Column scope, so only this label is centered.
            Text(
                text = stringResource(R.string.info_version_fmt, "2.7"),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = Color(0xFFA0A0A0),
                style = MaterialTheme.typography.body1,
            )
        }
    }
}

/**
 * Turns the first character into its title-case form under the default locale if it is lowercase
 * and leaves the rest as is: "quran" becomes "Quran", while "Quran" and "" come back unchanged.
 */
internal fun String.capitalize(): String {
    return replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
}
