package app.controller

import android.util.Log
import app.feedback.Feedback
import app.haptics.HapticActivationContext
import app.input.TapInput
import app.logging.HapticInputSource
import app.ui.BandBridgeCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Handles a controller input event by looking up its binding on the IO dispatcher
 * and triggering the mapped binding; unmapped inputs are logged and reported.
 */
internal class ControllerInputCoroutine(
    private val relay: TapRelay,
    private val controllerId: Int,
    private val input: TapInput,
    private val source: String,
    private val inputKey: String
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Binding lookup runs on the IO dispatcher; a null result means the input has no mapping.
        val binding = withContext(Dispatchers.IO, ControllerInputCoroutine_ResolveBindingContinuation(relay, inputKey, input))
        val physicalInput = input.physicalInput
        if (binding != null) {
            // The schedule is marked triggered before any feedback or bridge call is made.
            relay.service.markTriggered(
                scheduleId = binding.id
            )
            // Feedback is optional; when unset, no busy message is shown.
            relay.feedback?.invoke(
                Feedback(
                    message = binding.label + " → Triggering…",
                    isError = false,
                    isBusy = true
                )
            )
            // The mapped key has the form "controller:type:name:id", e.g.
            // "controller:button:Fire:7".
            relay.bridge.trigger(
                scheduleId = binding.id, 
                mode = binding.mode, 
                inputSource = HapticInputSource.CONTROLLER, 
                activationContext = HapticActivationContext(
                    source = HapticInputSource.CONTROLLER, 
                    controllerId = controllerId, 
                    physicalInput = physicalInput, 
                    mappedControllerKey = "controller:" + binding.type + ":" + binding.name + ":" + binding.id
                ), 
                messageSink = relay.messageSink, 
                callback = BandBridgeCallback(relay, binding)
            )
        } else {
            val label = input.label
            Log.d("TapRelayController", "Unmapped controller input: " + physicalInput + " (" + label + ") from " + source)
            // Unmapped inputs are only logged when no onUnmapped handler is set.
            relay.onUnmapped?.invoke(label)
        }
    }
}
