package app.devices.ui

// AodViewModel's setup controller (DF-plan: SetupController = app.garmevio.GarmeVioViewModel, which
// Dispatcher kind 17 reads as `garmeVio`). Moved here unchanged from AodViewModel.kt; it goes back
// (after `resetScanner`) when GarmeVioViewModel is built. Not compiled.

import app.setup.SetupController

    val setupController = SetupController(container, viewModelScope)
