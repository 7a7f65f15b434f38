package execution

import app.dispatch.RunDispatcher
import app.dispatch.TriggerSource
import app.model.ActivationMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Starts a tag's run for a screen (remote mode's tap, RemoteListContent). */
object TagExecutor {
    /**
     * Hands the tag to [runner] (the dispatcher every trigger goes through) with its trigger [source]
     * and [mode] (null: the tag's own). The run is started from [launcher], the screen's scope, so
     * none starts once the screen is gone; [callback] gets each status the run reports. [defaults]
     * is the compiled call's default-argument mask (RemoteListContent passes 10); the values passed
     * are used as they come.
     */
    fun execute(
        runner: RunDispatcher,
        tagId: String,
        mode: ActivationMode?,
        source: TriggerSource,
        launcher: CoroutineScope,
        callback: (Any?) -> Any?,
        defaults: Int,
    ) {
        launcher.launch { runner.dispatch(tagId, mode, source) { callback(it) } }
    }
}
