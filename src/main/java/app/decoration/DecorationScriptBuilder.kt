/*
 * Turns a list of decoration changes into one JavaScript snippet that edits a named group through
 * readium.getDecorations. Add and update changes embed the decoration as JSON, with an element
 * rendered by the template registered for its style class. Remove passes only a(), and b_2 changes
 * produce nothing and are dropped.
 */
package app.decoration

import org.json.JSONObject

fun gq.d_2.toScript(templates: pq.c_2): String? =
    when (this) {
        is gq.d_2.a_2 ->
            a().toJsonObject(templates, this)
                ?.let { "group.add($it);" }

        is gq.d_2.b_2 ->
            null

        is gq.d_2.c_2 ->
            "group.remove('${a()}');"

        is gq.d_2.d_3 ->
            a().toJsonObject(templates, this)
                ?.let { "group.update($it);" }
    }

// Builds the decoration's JSON with the rendered element of the template registered for its style.
private fun gq.c_2.toJsonObject(
    templates: pq.c_2,
    change: gq.d_2
): JSONObject? {
    val style = templates.c(e()::class)?.let { template ->
        a().apply {
            put("element", template.d().invoke(this@toJsonObject))
        }
    }
    // A missing template is only logged, so the change yields null and its script is skipped.
    if (style == null) {
        dt.a_2.a.c("Decoration style not registered: ${e()::class}")
    }
    return style
}

fun List<gq.d_2>.buildGroupScript(group: String, templates: pq.c_2): String? {
    if (isEmpty()) return null
    return """
        // Using requestAnimationFrame helps to make sure the page is fully laid out before adding the
        // decorations.
        requestAnimationFrame(function () {
            let group = readium.getDecorations('$group');
            ${mapNotNull { it.toScript(templates) }.joinToString("\n")}
        });
        """
}
