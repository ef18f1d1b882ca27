package zikr

import db.ZikrRow

// Maps a ZikrRow to a ZikrEntity
fun ZikrRow.toZikrEntity(): ZikrEntity = ZikrEntity(
    id = id,
    text = zikr,
    count = count,
    backgroundColorId = backgroundRes
)

// Maps a ZikrEntity back to a ZikrRow
fun ZikrEntity.toSourceEntity(): ZikrRow = ZikrRow(
    id = id,
    zikr = text,
    count = count,
    backgroundRes = backgroundColorId
)
