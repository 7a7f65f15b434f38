package app

/** The aod screens' view model (AodLogListContent, AodFunctionAdapter) is the home list's. */
typealias AodViewModel = app.devices.ui.AodViewModel
