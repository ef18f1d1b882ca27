/*
 * Turns marked-up rule text into a Compose AnnotatedString. Every angle-bracket tag is stripped,
 * and the text between each pair of tags is styled. The style is chosen by words found inside the
 * closing tag, which the private extension maps to color, weight, size, italics and font family.
 */
package belberex.presentation

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import androidx.compose.material.Colors
import app.prefs.FontManager

class BelberexTextBuilder(
    private val colors: Colors
) {
    // Parses "<tag>text</tag>" pairs and applies color/style/size by tag name
    private val tagPattern = Regex("<[^>]+>")

    fun buildAnnotatedText(source: String): AnnotatedString {
        return buildAnnotatedString {
            var lastIndex = 0

            // Tags are paired purely by position: even-indexed tags open, odd-indexed tags close,
            // and the opening tag's text is never read. For "a<b>x</bold>y", "a" is appended
            // plain, "x" gets bold from "</bold>", and "y" is appended plain at the end.
            for ((index, matchResult) in tagPattern.findAll(source).withIndex()) {
                val tag = matchResult.value
                val innerText = source.substring(lastIndex, matchResult.range.first)
                append(innerText)
                // Every second tag closes a styled fragment
                if (index % 2 == 1) {
                    // innerText was just appended, so the styled range is the last
                    // innerText.length characters of the builder.
                    val start = length - innerText.length
                    val end = length
                    addStyle(style = tag.toSpanStyle(), start = start, end = end)
                    // A tag containing "center" or "spacing" also centers the paragraph that
                    // covers this fragment.
                    if (tag.contains("center") || tag.contains("spacing")) {
                        addStyle(
                            style = ParagraphStyle(TextAlign.Center),
                            start = start,
                            end = end
                        )
                    }
                }
                lastIndex = matchResult.range.last + 1
            }

            val lastInnerText = source.substring(lastIndex)
            append(lastInnerText)
        }
    }

    private fun String.toSpanStyle(): SpanStyle {
        val fontColor = when {
            contains("primary") -> colors.primary
            contains("secondary") -> colors.secondary
            // Order matters. Any tag without "hidden" falls back to colors.onSurface. Transparent only
            // applies when "hidden" is present and no earlier color word is, and that text still
            // takes up space.
            contains("black") || !contains("hidden") -> colors.onSurface
            else -> Color.Transparent
        }
        val fontWeight: FontWeight = if (contains("bold")) FontWeight.Bold else FontWeight.Normal
        val fontSize: TextUnit = when {
            // "arabic" is checked first, so a tag containing both words gets 37.sp. Either word
            // also switches the font family to FontManager's typeface.
            contains("arabic") -> 37.sp
            contains("ar_small") -> 30.sp
            else -> 16.sp
        }
        val fontStyle = if (contains("italic")) FontStyle.Italic else FontStyle.Normal
        val fontFamily = when {
            contains("arabic") || contains("ar_small") -> FontFamily(FontManager.getTypeface())
            else -> FontFamily.Default
        }

        return SpanStyle(fontColor, fontSize, fontWeight, fontStyle, fontFamily = fontFamily)
    }
}
