package app.controller

import actions.TokenCallback
import android.view.KeyEvent
import android.view.MotionEvent
import app.data.dao.ControllerMappingDao
import app.feedback.Feedback
import app.haptics.ControllerHapticSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import selriRen.ControllerBinding

/**
 * The controller manager: gamepad keys go to their controller_mappings binding (this controller's,
 * else the "*" one) and D-pad keys to a running light-adjust session; other keys fall through.
 */
class MappingRepository(
    val dao: ControllerMappingDao,
    val lightAdjust: LightAdjustController,
    private val scope: CoroutineScope,
    val bridge: TokenCallback,
) {
    /** The bindings, newest first, kept current between start() and stop(). */
    @Volatile var mappings: List<ControllerBinding> = emptyList()
    var onAction: ((String, Boolean) -> Unit)? = null
    var onInput: ((Int) -> Unit)? = null
    var feedback: ((Feedback) -> Unit)? = null
    var onUnmapped: ((String) -> Unit)? = null
    var hapticSettings = ControllerHapticSettings()
    val state: StateFlow<AutomaticLightControlState> get() = lightAdjust.state
    private val keys = KeyPressHandler()
    private var collectJob: Job? = null

    fun start() {
        if (collectJob?.isActive != true) collectJob = scope.launch { ControllerMappingsCollector(this@MappingRepository).collect() }
    }

    fun stop() {
        collectJob?.cancel()
        collectJob = null
    }

    /** The tag the D-pad adjusts. */
    fun setActiveTag(tagId: String) = lightAdjust.startSession(tagId)

    fun handleTag(tagId: String) = setActiveTag(tagId)

    /** True when the key was used: a D-pad step in a session, or a press with a binding. */
    fun handleKeyEvent(event: KeyEvent, inApp: Boolean): Boolean {
        val name = KeyPressHandler.keyName(event.keyCode) ?: return false
        if (name.startsWith("DPAD_") && lightAdjust.isSessionActive()) {
            return event.action != KeyEvent.ACTION_DOWN || event.repeatCount > 0 || lightAdjust.onDpadInput(name)
        }
        val descriptor = event.device?.descriptor ?: "*"
        val input = keys.onKeyEvent(event) ?: return false
        scope.launch(block = ControllerInputCoroutine(this, event.deviceId, input, if (inApp) "app" else "service", descriptor))
        return mappings.any { it.enabled && it.inputKey == input.key && (it.controllerDescriptor == descriptor || it.controllerDescriptor == "*") }
    }

    /** A hat (D-pad) motion steps a running light-adjust session. */
    fun handleMotionEvent(event: MotionEvent): Boolean {
        if (!lightAdjust.isSessionActive()) return false
        val x = event.getAxisValue(MotionEvent.AXIS_HAT_X)
        val y = event.getAxisValue(MotionEvent.AXIS_HAT_Y)
        val key = when {
            y < -0.5f -> "DPAD_UP"
            y > 0.5f -> "DPAD_DOWN"
            x < -0.5f -> "DPAD_LEFT"
            x > 0.5f -> "DPAD_RIGHT"
            else -> return false
        }
        return lightAdjust.onDpadInput(key)
    }
}
