package app.work

import androidx.compose.runtime.MutableState

/** Helpers of the work screens' click handlers (app.ui.StateResetAction). */
object WorkScreens {
    /** Sets a screen's Boolean flag, e.g. closes the picker that chose a new action's kind. */
    @JvmStatic
    fun setWorkFlag(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }
}
