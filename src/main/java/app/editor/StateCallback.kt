package app.editor

import androidx.compose.runtime.MutableState

/**
 * A one-argument callback on a screen's state; kind selects what it does. Kind 15 (remote mode's
 * run end, RemoteListContent) clears the state, the running tag id; its argument is ignored.
 */
class StateCallback(
    private val state: MutableState<Any?>,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        if (kind == 15) state.value = null
        return Unit
    }
}
