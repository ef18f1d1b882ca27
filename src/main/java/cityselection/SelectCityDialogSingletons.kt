/*
 * Holds the composable pieces of the city selection dialog as object properties. Each one is
 * created the first time the object is used, then shared by every caller. The pieces are the
 * content of the auto-detect button, the search hint, the clear and location icons, and a preview.
 * The preview renders SelectCityDialog with two sample cities and callbacks that do nothing.
 */
package cityselection

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import dimens.iconEndSpacing
import kz.kokzhiek.qurankz.R
import kz.garvidor.qurankz.prayertimes.data.City
import kz.garvidor.qurankz.prayertimes.data.LocalizedLabel

object SelectCityDialogSingletons {

    /**
     * Runs in a RowScope. The weighted Spacer takes up the leftover width, so the icon and the
     * label stay at the start of the button.
     */
    val textButtonLambda: @Composable() (RowScope.() -> Unit) = {
        Icon(
            imageVector = m0.l_2.a(Icons.Default),
            contentDescription = null,
            modifier = Modifier.padding(end = iconEndSpacing())
        )
        Text(text = stringResource(R.string.detect_automatically))
        Spacer(modifier = Modifier.weight(1f))
    }
    /**
     * Placeholder text for the search field, taken from string resources so it follows the app
     * language.
     */
    val searchHintLambda: @Composable() (() -> Unit) = {
        Text(text = stringResource(R.string.hint_search))
    }
    /**
     * Drawn at a fixed 24dp. Its empty contentDescription gives accessibility services no label to
     * read.
     */
    val clearIconLambda: @Composable() (() -> Unit) = {
        Icon(
            imageVector = m0.u_2.a(Icons.Default),
            contentDescription = "",
            modifier = Modifier
                .size(24.dp),
            tint = j1.j0_2.b.e()
        )
    }
    /**
     * The 15dp padding is applied before the size, so the 24dp icon sits inside a 54dp box.
     */
    val locationIconLambda: @Composable() (() -> Unit) = {
        Icon(
            imageVector = m0.g_2.a(Icons.Default),
            contentDescription = "",
            modifier = Modifier
                .padding(15.dp)
                .size(24.dp))
    }
    /**
     * Both sample cities have zero coordinates and share one time zone. Selecting, confirming or
     * dismissing in this preview has no effect.
     */
    val previewLambda: @Composable() (() -> Unit) = {
        SelectCityDialog(
            listOf(
                City(0, LocalizedLabel("Алматы", "Алматы", "Almaty"), 0.0, 0.0, "Asia/Almaty"),
                City(1, LocalizedLabel("Астана", "Астана", "Astana"), 0.0, 0.0, "Asia/Almaty")
            ),
            onDismiss = {},
            onCitySelected = {},
            onConfirm = {},
        )
    }
}
