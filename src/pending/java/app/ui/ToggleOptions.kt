/*
 * ToggleOptions adds an On and an Off action to an ActionGroupBuilder and flags only one of them.
 * Each other class returns a copy of ControllerHapticSettings with a single feedback flag set to
 * value.
 */
package app.ui

import app.haptics.ControllerHapticSettings

class ToggleOptions(private val value: Boolean) : Function1<ActionGroupBuilder, Unit> {
    override fun invoke(p1: ActionGroupBuilder) {
        p1.addAction("on", "On", "toggle_on", value)
        // value xor true is the negation of value, so true passes true for On and false for Off.
        p1.addAction("off", "Off", "power_settings_new", value xor true)
    }
}

class PressFeedbackToggle(private val value: Boolean) :
    Function1<ControllerHapticSettings, ControllerHapticSettings> {
    override fun invoke(p1: ControllerHapticSettings) = p1.copy(pressFeedback = value)
}

class ReleaseFeedbackToggle(private val value: Boolean) :
    Function1<ControllerHapticSettings, ControllerHapticSettings> {
    override fun invoke(p1: ControllerHapticSettings) = p1.copy(releaseFeedback = value)
}

class HoldFeedbackToggle(private val value: Boolean) :
    Function1<ControllerHapticSettings, ControllerHapticSettings> {
    override fun invoke(p1: ControllerHapticSettings) = p1.copy(holdFeedback = value)
}
