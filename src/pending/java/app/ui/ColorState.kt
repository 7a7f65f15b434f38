/*
 * Selects one of six unrelated callbacks from caseIndex and casts the captured values differently
 * in each. Case 0 reacts to a permission result, cases 1, 2 and 4 fill lazy lists or grids with
 * keyed composable items, case 3 saves a history entity, and the remaining case turns progress
 * data into remote-mode feedback. Because every cast depends on caseIndex, constructing this with
 * values of the wrong types fails only when it is invoked.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.lifecycle.viewModelScope
import app.editor.StateSetterAction
import app.compose.ComposeKeyFunction
import app.devices.ui.SaveEntityCoroutine
import app.devices.ui.TagEditorViewModel
import app.feedback.RemoteFeedback
import app.keys.KeyLambda
import app.lambdas.DataSet
import app.lists.IndexKeyLambda
import app.remote.ActivationMode
import app.work.DispatchRunnable
import com.obvera.taprelay.ui.remote.RemoteModeActivity
import com.xiaomi.xms.wearable.auth.AuthApi
import kotlinx.coroutines.launch
import selriRen.TagEntity
import selriRen.TapHistoryEntity

/** Shared callback; [caseIndex] selects which behaviour runs for the captured values. */
class ColorState(
    val primary: Any?,
    val secondary: Any?,
    val label: Any?,
    val caseIndex: Int
) : (Any?) -> Unit {

    /**
     * Fixes caseIndex at 1 and reorders the arguments, so the list lands in primary, the function
     * in secondary and the label string in label, which is what case 1 casts.
     */
    constructor(list: List<*>, label: String, function1: Function1<*, *>) : this(list, function1, label, 1)

    override fun invoke(o: Any?) {
        when (caseIndex) {
            0 -> {
                // Only a null or false result acts; a granted permission does nothing here.
                if (o as Boolean? != true) {
                    val bridge = primary as BandBridge2
                    bridge.log("band device permission not granted")
                    bridge.handler.post(DispatchRunnable(bridge, secondary as AuthApi, label as String, 3))
                }
            }
            1 -> {
                val scope = o as LazyListScope
                val items = primary as List<*>
                // The item count equals the list size, and each item's key is derived from its
                // list element.
                scope.items(
                    items.size,
                    ComposeKeyFunction(18, ItemKeySelector(1), items),
                    ListItemAccessor(0, items),
                    composableLambdaInstance(
                        -632812321,
                        true,
                        ComposableItemRenderer(items, label as String, secondary as Function1<*, *>, 0)
                    )
                )
            }
            2 -> {
                val scope = o as LazyGridScope
                val items = primary as List<*>
                // The null fills LazyGridScope's span argument, so each cell keeps the default
                // span.
                scope.items(
                    items.size,
                    ComposeKeyFunction(19, ItemKeySelector(2), items),
                    null,
                    ListItemAccessor(1, items),
                    composableLambdaInstance(
                        699646206,
                        true,
                        ComposableItemRenderer(items, secondary as ControlItem, label as Function1<*, *>, 1)
                    )
                )
            }
            3 -> {
                val activationMode = o as ActivationMode
                val entity = secondary as TapHistoryEntity
                val viewModel = primary as TagEditorViewModel
                // The save runs asynchronously, but the state is cleared straight away, so
                // anything reading it sees null before the save finishes.
                viewModel.viewModelScope.launch(block = SaveEntityCoroutine(viewModel, entity, activationMode, null))
                (label as MutableState<Any?>).value = null
            }
            4 -> {
                val scope = o as LazyListScope
                val items = primary as List<*>
                scope.items(
                    items.size,
                    IndexKeyLambda(13, KeyLambda(3), items),
                    ListItemAccessor(7, items),
                    composableLambdaInstance(
                        -1091073711,
                        true,
                        ComposableItemRenderer(items, secondary as Function1<*, *>, label as Set<*>)
                    )
                )
            }
            else -> {
                val data = o as DataSet
                // Silent updates leave both the counter and the feedback untouched.
                if (!data.silent) {
                    (primary as StateSetterAction).invoke()
                    val activity = secondary as RemoteModeActivity
                    val counter = activity.actionCount
                    // The counter rises on every non-silent update, including progress updates in
                    // the middle of a run.
                    counter.value = counter.value + 1
                    val running = data.inProgress
                    val tagName = (label as TagEntity).name
                    val progress = data.progress
                    val status = data.message
                    // For example, a running update with progress 2 of 5 and status "Lamp • On"
                    // gives "2/5 · On"; a finished update with done 1 and total 1 gives "1 action
                    // completed". If the status has no separator, substringAfter returns it whole.
                    val text = if (progress != null) {
                        if (running) {
                            "${progress.done}/${progress.total} \u00b7 " + status.substringAfter(" \u2022 ", status)
                        } else {
                            "${progress.done} " + (if (progress.total == 1) "action" else "actions") + " completed"
                        }
                    } else {
                        // Without progress, the tag name prefix is stripped when present, so "Lamp
                        // • Done" for tag Lamp becomes "Done".
                        status.removePrefix("$tagName \u2022 ")
                    }
                    // The third value is true only when the update is no longer in progress.
                    activity.feedback.value = RemoteFeedback(tagName, text, !running)
                }
            }
        }
    }
}
