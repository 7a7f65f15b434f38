package app.controller

import actions.TokenCallback
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import app.data.dao.ControllerMappingDao
import app.feedback.Feedback
import app.haptics.ControllerHapticSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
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

    /** What the controller screens show of the input, filled from the key and motion events below. */
    val connectedControllers = MutableStateFlow<List<InputDevice>>(emptyList())
    val pressedKeys = MutableStateFlow<Set<String>>(emptySet())
    val isListening = MutableStateFlow(false)
    val stickPosition = MutableStateFlow(0f to 0f)
    val isRecording = MutableStateFlow(false)
    val lastEvent = MutableStateFlow<KeyEvent?>(null)
    val gestureTracker = GestureTracker()
    val keyQueue = ArrayDeque<String>()
    private var collectJob: Job? = null

    fun start() {
        if (collectJob?.isActive != true) collectJob = scope.launch { ControllerMappingsCollector(this@MappingRepository).collect() }
        isListening.value = true
    }

    fun stop() {
        collectJob?.cancel()
        collectJob = null
        isListening.value = false
    }

    /** The tag the D-pad adjusts. */
    fun setActiveTag(tagId: String) = lightAdjust.startSession(tagId)

    fun handleTag(tagId: String) = setActiveTag(tagId)

    /** True when the key was used: a D-pad step in a session, or a press with a binding. */
    fun handleKeyEvent(event: KeyEvent, inApp: Boolean): Boolean {
        val name = KeyPressHandler.keyName(event.keyCode) ?: return false
        event.device?.let { device -> if (connectedControllers.value.none { it.id == device.id }) connectedControllers.value += device }
        lastEvent.value = event
        val down = event.action == KeyEvent.ACTION_DOWN
        pressedKeys.value = if (down) pressedKeys.value + name else pressedKeys.value - name
        if (down) gestureTracker.heldButtons.add(name) else gestureTracker.heldButtons.remove(name)
        if (down && event.repeatCount == 0) gestureTracker.recentButtons.add(name).also { keyQueue.add(name) }
        gestureTracker.dpadActive = pressedKeys.value.any { it.startsWith("DPAD_") }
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
        gestureTracker.stickX = event.getAxisValue(MotionEvent.AXIS_X)
        gestureTracker.stickY = event.getAxisValue(MotionEvent.AXIS_Y)
        stickPosition.value = gestureTracker.stickX to gestureTracker.stickY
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

/** The buttons and stick the controller screens follow between resets. */
class GestureTracker {
    val heldButtons = mutableSetOf<String>()
    val recentButtons = mutableListOf<String>()
    var stickX = 0f
    var stickY = 0f
    var dpadActive = false
    var swipeActive = false
}
