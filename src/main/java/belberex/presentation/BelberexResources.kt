/*
 * Maps rule codes to fixed highlight colors and picks a color for a BelberexRule from the codes it
 * lists. Several codes share one color. Any unknown code yields Color.Unspecified, which getColor
 * treats as a signal to try the next code.
 */
package belberex.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import kz.garvidor.qurankz.belberex.domain.BelberexRule

@Composable
fun annotationColor(rule: String): Color {
    return when {
        rule == "qalqalah" -> Color(0xFF447795)

        // Matching is exact and case-sensitive, so a code with a stray space, such as " silent",
        // falls through to Unspecified.
        rule in listOf(
            "hamzat_wasl", "lam_shamsiyyah", "silent",
            "idghaam_mutajanisayn", "idghaam_mutaqaribayn",
        ) -> Color(0xFF95989D)

        rule == "ghunnah" -> Color(0xFF27B361)

        rule in listOf("ikhfa", "ikhfa_shafawi") -> Color(0xFF1DACF7)

        rule in listOf("idghaam_ghunnah", "idghaam_shafawi") -> Color(0xFFB859C7)

        rule == "idghaam_no_ghunnah" -> Color(0xFFEF96FF)

        rule == "iqlab" -> Color(0xFF497FCC)

        rule == "madd_6" -> Color(0xFF842415)

        rule in listOf("madd_muttasil", "madd_munfasil") -> Color(0xFFD33933)

        rule == "madd_246" -> Color(0xFFFC9A5D)

        rule == "madd_2" -> Color(0xFFA77544)

        else -> Color.Unspecified
    }
}

// A rule code may list several rules separated by commas; the first one with a known color wins.
@Composable
fun BelberexRule.getColor(): Color {
    // split does not trim, so "ghunnah, madd_2" yields "ghunnah" (green) first, while its second
    // part would be " madd_2" and get no color.
    for (rule in code.split(',')) {
        val color = annotationColor(rule)
        if (color != Color.Unspecified) return color
    }
    // Reached when no part has a known color, including an empty code, which splits into one empty
    // part.
    return Color.Unspecified
}
