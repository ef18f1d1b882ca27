package app.torsario.model

import app.quran.model.ChapterLine

/** The reader's pages: page index (chapter - 1; 100 is the closing prayer) to its lines. */
data class TorsarioScreenState(val pages: Map<Int, List<ChapterLine>>)
