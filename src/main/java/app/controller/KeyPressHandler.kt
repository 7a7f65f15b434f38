package app.controller

import android.view.KeyEvent
import input.ControllerInput

class KeyPressHandler {
    private val lastPressTimes = mutableMapOf<String, Long>()
    private val heldButtons = mutableSetOf<String>()
    private val debounceMs = 350L

    companion object {
        /** "BUTTON_A", "DPAD_UP", ... for gamepad and D-pad keys; null for other keys. */
        fun keyName(keyCode: Int): String? =
            if (KeyEvent.isGamepadButton(keyCode) || keyCode in KeyEvent.KEYCODE_DPAD_UP..KeyEvent.KEYCODE_DPAD_CENTER)
                KeyEvent.keyCodeToString(keyCode).removePrefix("KEYCODE_") else null

        /** "BUTTON_L1+BUTTON_A" reads "L1 + A". */
        fun keyLabel(key: String): String = key.split("+").joinToString(" + ") { it.removePrefix("BUTTON_").replace('_', ' ') }
    }

    /**
     * Repeats and non-down actions produce no input. A key-up only releases a held shoulder
     * button.
     */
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
                heldButtons.add(name)
                takeIfDebounced(name)
            }
            else -> {
                // Other keys get the held shoulder buttons prefixed in press order, e.g. L1 held
                // then <name> gives "BUTTON_L1+<name>".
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
     * Each key string, combos included, fires at most once per 350 ms. A first press always
     * passes.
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
