package mapper

import app.data.ZikrRow
import kz.garvidor.qurankz.zikr.data.model.PredefinedZikrDTO

/**
 * A seeded counter: its text joins the Arabic, the transliteration and the translation with blank
 * lines, as the predefined list shows them; Room gives the id.
 */
fun PredefinedZikrDTO.toEntity(): ZikrRow = ZikrRow(
    id = 0,
    text = listOfNotNull(arabic, translit, translation).joinToString("\n\n"),
    count = 0,
    backgroundColorId = -1,
)
