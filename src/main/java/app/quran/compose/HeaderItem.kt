/*
 * Draws a tappable header: a decorative image with a title centered on top, reporting taps through
 * the caller's callback.
 */
package app.quran.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kz.kokzhiek.qurankz.R
import model.AyatModel

@Composable
fun HeaderItem(ayat: AyatModel, onClicked: () -> Unit) {
    Box(
        modifier = Modifier
            .clickable { onClicked.invoke() }
            .padding(8.dp)
    ) {
        Image(
            painter = painterResource(id = R.drawable.sura_header),
            contentDescription = null
        )
        Text(
            text = if (ayat.isSpecialSurah) stringResource(R.string.hatim_duga_header) else ayat.textKazakh
                ?: "",
            modifier = Modifier.align(Alignment.Center)
        )
    }
}
