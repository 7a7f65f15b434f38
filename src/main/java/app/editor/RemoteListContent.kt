/*
 * RemoteListContent is a function object whose public constructor fixes kind 2, the remote-mode
 * tap handler. It keeps its inputs in generic slots and casts them back on each call. A tap always
 * records the time. With confirmation on and an unselected tag, it only stores the tag id as the
 * selection. Otherwise it clears the selection, marks the tag as running and passes it to
 * TagExecutor with a result callback.
 */
package app.editor

import androidx.compose.runtime.MutableState as d0_2
import androidx.compose.runtime.MutableLongState as i0_2
import callbacks.RunResultCallback
import com.obvera.taprelay.ui.remote.RemoteModeActivity
import execution.TagExecutor
import selriRen.TagEntity
import app.dispatch.TriggerSource
import com.obvera.taprelay.ui.remote.launcher
import selriRen.id

/** Kinds 0 and 1 fill a lazy list; kind 2 handles a tap on a tag in remote mode. */
class RemoteListContent private constructor(
    private val kind: Int,
    private val primary: Any?,
    private val secondary: Any?,
    private val firstState: d0_2<Any?>,
    private val secondState: d0_2<Any?>,
    private val extra: Any?
) : (Any?) -> Any? {

    /**
     * Slots: activity becomes primary, tap time secondary, confirm flag firstState, selected id
     * secondState, running id extra.
     */
    constructor(
        activity: RemoteModeActivity,
        lastTapTime: i0_2,
        confirmBeforeRun: d0_2<Any?>,
        selectedTagId: d0_2<Any?>,
        runningTagId: d0_2<Any?>
    ) : this(2, activity, lastTapTime, confirmBeforeRun, selectedTagId, runningTagId)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        // The when has only an else branch, so each call takes the tap path whatever the kind.
        when (kind) {
            else -> {
                val tag = value as TagEntity
                val currentTimeMillis = System.currentTimeMillis()
                (secondary as i0_2).longValue = currentTimeMillis
                val confirm = firstState.value as Boolean
                val id = tag.id
                // With confirmation on, the first tap only selects the tag
                if (confirm && (secondState.value as String?) != id) {
                    secondState.value = id
                } else {
                    secondState.value = null
                    val running = extra as d0_2<Any?>
                    running.value = id
                    // The running-id state goes into StateCallback, which is then passed into
                    // RunResultCallback with the activity and tag.
                    val onFinished = StateCallback(running, 15)
                    val activity = primary as RemoteModeActivity
                    val services = activity.services
                    val source = TriggerSource.IN_APP
                    val callback = RunResultCallback(onFinished, activity, tag, 5)
                    val launcher = activity.launcher
                    TagExecutor.execute(services.tagRunner, tag.id, null, source, launcher, callback, 10)
                }
            }
        }
        return Unit
    }
}
