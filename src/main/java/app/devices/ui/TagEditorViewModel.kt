package app.devices.ui

/** The tag editor's view model is the home list's: one class under both names. */
typealias TagEditorViewModel = AodViewModel
