/*
 * Handles one controller input as a suspend function: it resolves the input's binding on the IO
 * dispatcher, then either starts the bound tag through the repository's bridge or reports the
 * input as unmapped. The feedback and the unmapped and action callbacks are nullable members of
 * the repository, each invoked only when set.
 */
package app.controller

import android.util.Log
import app.feedback.Feedback
import app.haptics.HapticActivationContext
import input.ControllerInput as TapInput
import app.logging.HapticInputSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Handles a controller input event by looking up its binding on the IO dispatcher
 * and triggering the mapped binding; unmapped inputs are logged and reported.
 */
internal class ControllerInputCoroutine(
    private val relay: MappingRepository,
    private val controllerId: Int,
    private val input: TapInput,
    private val source: String,
    private val inputKey: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Resolution runs on the IO dispatcher; withContext then resumes in the caller's context,
        // so the callbacks below run there.
        val binding = withContext(Dispatchers.IO) { ResolveBindingContinuation(relay, inputKey, input).resolve() }
        val physicalInput = input.physicalInput
        if (binding != null) {
            relay.feedback?.invoke(
                Feedback(
                    message = binding.inputLabel + " → Triggering…",
                    isError = false,
                    isBusy = true
                )
            )
            // The mapping identity joins controller name, input key and binding id with colons,
            // e.g. controller:Pad:A:7; the empty callback means completion is not reported here.
            relay.bridge.start(
                binding.tagId,
                HapticActivationContext(
                    source = HapticInputSource.CONTROLLER,
                    inputDeviceId = controllerId,
                    physicalInput = physicalInput,
                    mappingIdentity = "controller:" + binding.controllerName + ":" + binding.inputKey + ":" + binding.id
                ),
                HapticInputSource.CONTROLLER,
                scope,
                callback = {},
                action = binding.activationMode
            )
        } else {
            val label = input.label
            Log.d("TapRelayController", "Unmapped controller input: " + physicalInput + " (" + label + ") from " + source)
            // Both callbacks are optional; onAction receives the raw input key together with true.
            relay.onUnmapped?.invoke(label)
            relay.onAction?.invoke(input.key, true)
        }
    }
}
