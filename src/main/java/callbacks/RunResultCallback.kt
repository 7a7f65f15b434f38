package callbacks

import app.tuya.repo.SwitchState
import com.obvera.taprelay.ui.remote.RemoteModeActivity
import com.obvera.taprelay.ui.remote.outcomeView
import selriRen.TagEntity

/**
 * What a run started from a screen reports; kind 5 is remote mode's tap (RemoteListContent).
 * Steps in progress and silent statuses change nothing; the run's end calls [onFinished] (which
 * clears the running tag id) and shows the outcome on remote mode's screen (the line under the
 * clock, the error, the shake and the vibration cue: [outcomeView]).
 */
class RunResultCallback(
    private val onFinished: (Any?) -> Any?,
    private val activity: RemoteModeActivity,
    private val tag: TagEntity,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(status: Any?): Any? {
        val state = status as? SwitchState ?: return Unit
        if (state.inProgress || state.silent) return Unit
        onFinished(state)
        activity.outcomeView?.invoke(tag, state)
        return Unit
    }
}
