/*
 * ModeGroupBuilder and FanGroupBuilder fill an ActionGroupBuilder with one action per entry of
 * p1.modes or p1.fanModes. Each action gets a prefixed value, a label and an icon name, and passes
 * true as the last argument only for the entry equal to p2's current value.
 */
package app.ui

import app.devices.ControlCapabilities
import app.devices.LightSnapshot
import app.util.fanLabel
import app.util.modeLabel

class ModeGroupBuilder(
    private val p1: ControlCapabilities,
    private val p2: LightSnapshot?
) : Function1<ActionGroupBuilder, Unit> {
    override fun invoke(actions: ActionGroupBuilder) {
        for (mode in p1.modes) {
            val value = "mode:$mode"
            val current = p2
            // When p2 is null, current?.mode == mode is false, so every mode is passed false.
            actions.addAction(value, mode.modeLabel(), "tune", current?.mode == mode)
        }
    }
}

class FanGroupBuilder(
    private val p1: ControlCapabilities,
    private val p2: LightSnapshot?
) : Function1<ActionGroupBuilder, Unit> {
    override fun invoke(actions: ActionGroupBuilder) {
        for (mode in p1.fanModes) {
            val value = "fan:$mode"
            val current = p2
            actions.addAction(value, mode.fanLabel(), "mode_fan_off", current?.fanMode == mode)
        }
    }
}
