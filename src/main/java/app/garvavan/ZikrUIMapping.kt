/*
 * Converts between the stored `ZikrRow` and the UI `ZikrUI`.
 */
package app.garvavan

import app.data.ZikrRow

/**
 * Drops `accessToEdit` and `editableText`, so unsaved edits are not stored.
 */
fun ZikrUI.toZikrRow(): ZikrRow =
    ZikrRow(
        id              = id,
        text            = text,
        count           = count,
        backgroundColorId = backgroundColorId
    )


/**
 * The caller must pass both edit fields, since `editableText` has no default.
 */
fun ZikrRow.toZikrUi(accessToEdit: Boolean, editableText: String): ZikrUI =
    ZikrUI(
        id                = id,
        text              = text,
        count             = count,
        backgroundColorId = backgroundColorId,
        accessToEdit      = accessToEdit,
        editableText      = editableText
    )
