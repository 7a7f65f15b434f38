/*
 * Runs one of two wizard actions as a no-argument function, picked by the mode fixed at
 * construction: mode 0 clears the four shared Compose states and the controller's gesture input,
 * while any other mode reads those states and starts a connection coroutine.
 */
package app.devices.ui

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class WizardActionLambda(val viewModel: AodViewModel, val accessIdState: MutableState<Any?>, val secretState: MutableState<Any?>, val regionState: MutableState<Any?>, val uidState: MutableState<Any?>, val mode: Int) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                // Режим 0: те же четыре состояния сбрасываются, затем очищается состояние ввода
                accessIdState.value = null
                secretState.value = null
                // Region and uid receive non-String values here, so a later call in a nonzero mode
                // returns without launching until Strings are written into them.
                regionState.value = 1
                uidState.value = true
                val gestureState = viewModel.controller.gestureState
                val tracker = gestureState.tracker
                // Emptying both coordinate lists and the last point makes the next gesture start
                // from nothing.
                tracker.xValues.clear()
                tracker.yValues.clear()
                tracker.lastX = 0.0f
                tracker.lastY = 0.0f
                tracker.started = false
                tracker.finished = false
                gestureState.result.value = null
                gestureState.ready.value = true
            }
            else -> {
                // Each state must hold a String here; if any holds null or another type, nothing
                // launches.
                val accessId = this.accessIdState.value as? String ?: return
                val secret = this.secretState.value as? String ?: return
                val region = this.regionState.value as? String ?: return
                val uid = this.uidState.value as? String ?: return
                // Launching in viewModelScope ties the coroutine to the view model's lifetime; it
                // receives the four strings, the view model and a final null.
                viewModel.viewModelScope.launch(block = ConnectDevicesCoroutine(accessId, secret, viewModel, region, uid, null))
            }
        }
    }
}
