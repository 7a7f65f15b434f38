/*
 * Handles a value coming from the UI by running one action chosen by the fixed kind number given
 * at construction, then writing the outcome into the shared MutableState. Some kinds store the
 * value as it is, one cuts it short, one applies a Preset's accent and tone, and the rest pass a
 * named look key to setLookOption or setLookToggle. The argument's expected type depends on kind
 * (String, Boolean, Preset or ActivationMode). A mismatched argument makes the cast throw.
 */
package app.ui

import androidx.compose.runtime.MutableState
import app.model.ActivationMode

internal class LoadingState(private val state: MutableState<Any?>, private val kind: Int) : (Any) -> Unit {
    override fun invoke(iconId: Any) {
        when (kind) {
            0 -> { val v = iconId as String; state.value = v }
            1 -> {
                val p = iconId as Preset
                // apply() updates the in-memory preferences at once, so the notify and read that
                // follow on this thread already see the new accent and tone.
                BandBridge.prefs().edit().putString("look.accent", p.accent).putString("look.tone", p.tone).apply()
                BandBridge.notifyLookChanged()
                state.value = BandBridge.readLook()
            }
            2 -> { val v = iconId as String; setLookOption(state, "theme", v) }
            3 -> { val v = iconId as String; setLookOption(state, "layout", v) }
            4 -> { val v = iconId as String; setLookOption(state, "size", v) }
            5 -> { val v = iconId as String; setLookOption(state, "shape", v) }
            6 -> { val v = iconId as String; setLookOption(state, "accent", v) }
            7 -> { val v = iconId as String; setLookOption(state, "tone", v) }
            8 -> { val v = iconId as Boolean; setLookToggle(state, "labels", v) }
            9 -> { val v = iconId as String; setLookOption(state, "header", v) }
            10 -> { val v = iconId as Boolean; setLookToggle(state, "heartAnimation", v) }
            11 -> { val v = iconId as Boolean; setLookToggle(state, "bpmPulseAnimation", v) }
            12 -> { val v = iconId as String; setLookOption(state, "bpmColor", v) }
            13 -> { val v = iconId as String; setLookOption(state, "clock", v) }
            14 -> { val v = iconId as Boolean; setLookToggle(state, "awake", v) }
            15 -> { val v = iconId as Boolean; setLookToggle(state, "haptics", v) }
            16 -> { val v = iconId as Boolean; setLookToggle(state, "pulseBuzz", v) }
            // Keeps at most the first 24 characters: a 30-character string is stored as its first
            // 24, and shorter strings are stored unchanged.
            17 -> { val v = iconId as String; state.value = v.take(24) }
            18 -> { val v = iconId as ActivationMode; state.value = v }
            19 -> { val v = iconId as String; state.value = v }
            else -> { val i = iconId as String; state.value = i }
        }
    }
}
