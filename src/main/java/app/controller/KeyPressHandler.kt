/*
 * Turns gamepad and D-pad key events into ControllerInput values, one per physical press, since
 * key-ups and auto-repeats produce nothing. L1, R1, L2 and R2 are remembered while down and act as
 * modifiers, so a later non-shoulder press yields a combined key such as "BUTTON_L1+BUTTON_A".
 * Every resulting key string passes a 350 ms debounce before an input is returned.
 */
package app.controller

import android.view.KeyEvent
import input.ControllerInput

class KeyPressHandler {
    /**
     * Keyed by the full key string, so "BUTTON_A" and "BUTTON_L1+BUTTON_A" are debounced
     * separately.
     */
    private val lastPressTimes = mutableMapOf<String, Long>()
    /**
     * Only shoulder buttons are added, and mutableSetOf keeps insertion order, so with L1 then R1
     * held, A gives "BUTTON_L1+BUTTON_R1+BUTTON_A".
     */
    private val heldButtons = mutableSetOf<String>()
    private val debounceMs = 350L

    companion object {
        /** "BUTTON_A", "DPAD_UP", ... for gamepad and D-pad keys; null for other keys. */
        fun keyName(keyCode: Int): String? = names[keyCode]

        private val names = mapOf(
            KeyEvent.KEYCODE_BUTTON_A to "BUTTON_A", KeyEvent.KEYCODE_BUTTON_B to "BUTTON_B",
            KeyEvent.KEYCODE_BUTTON_C to "BUTTON_C", KeyEvent.KEYCODE_BUTTON_X to "BUTTON_X",
            KeyEvent.KEYCODE_BUTTON_Y to "BUTTON_Y", KeyEvent.KEYCODE_BUTTON_Z to "BUTTON_Z",
            KeyEvent.KEYCODE_BUTTON_L1 to "BUTTON_L1", KeyEvent.KEYCODE_BUTTON_R1 to "BUTTON_R1",
            KeyEvent.KEYCODE_BUTTON_L2 to "BUTTON_L2", KeyEvent.KEYCODE_BUTTON_R2 to "BUTTON_R2",
            KeyEvent.KEYCODE_BUTTON_THUMBL to "BUTTON_THUMBL", KeyEvent.KEYCODE_BUTTON_THUMBR to "BUTTON_THUMBR",
            KeyEvent.KEYCODE_BUTTON_START to "BUTTON_START", KeyEvent.KEYCODE_BUTTON_SELECT to "BUTTON_SELECT",
            KeyEvent.KEYCODE_BUTTON_MODE to "BUTTON_MODE", KeyEvent.KEYCODE_DPAD_UP to "DPAD_UP",
            KeyEvent.KEYCODE_DPAD_DOWN to "DPAD_DOWN", KeyEvent.KEYCODE_DPAD_LEFT to "DPAD_LEFT",
            KeyEvent.KEYCODE_DPAD_RIGHT to "DPAD_RIGHT", KeyEvent.KEYCODE_DPAD_CENTER to "DPAD_CENTER",
        )

        /** "BUTTON_L1+BUTTON_A" reads "L1 + A". */
        fun keyLabel(key: String): String = key.split("+").joinToString(" + ") { it.removePrefix("BUTTON_").replace('_', ' ') }
    }

    fun onKeyEvent(event: KeyEvent): ControllerInput? {
        val name = keyName(event.keyCode) ?: return null
        val action = event.action
        val hasRepeat = event.repeatCount > 0

        if (action == KeyEvent.ACTION_UP) {
            heldButtons.remove(name)
            return null
        }

        if (action != KeyEvent.ACTION_DOWN || hasRepeat) {
            return null
        }

        return when (name) {
            "BUTTON_L1", "BUTTON_R1", "BUTTON_L2", "BUTTON_R2" -> {
                // Added before the debounce check, so a shoulder still acts as a modifier when its
                // own input is suppressed; a shoulder pressed while another is held yields only
                // its own name.
                heldButtons.add(name)
                takeIfDebounced(name)
            }
            else -> {
                val key = if (heldButtons.isNotEmpty()) {
                    (heldButtons + name).joinToString("+")
                } else {
                    name
                }
                takeIfDebounced(key)
            }
        }
    }

    /**
     * A first press passes because the missing time counts as 0. With A at 1000 ms, a press at
     * 1200 ms gives elapsed 200 and null; a rejected press does not restamp, so 1400 ms passes.
     */
    private fun takeIfDebounced(key: String): ControllerInput? {
        val now = System.currentTimeMillis()
        val last = lastPressTimes[key] ?: 0L
        val elapsed = now - last
        if (elapsed < debounceMs) {
            return null
        }
        lastPressTimes[key] = now
        return ControllerInput(key, keyLabel(key), "+" in key)
    }

    var longPressFired = false
    var repeatFired = false
    var holdStartX = 0f
    var holdStartY = 0f
}
