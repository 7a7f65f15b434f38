package app.editor

/** The kind of action the editor shows: MagicMode, OpenMode, PhoneMode or WebMode, each with the tag it edits (null: a new one). */
sealed interface ConnectionOption
