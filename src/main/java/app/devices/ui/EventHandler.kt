/*
 * Turns a Boolean callback into one of four actions, chosen by an integer kind, by casting the
 * untyped target and value to what that kind needs. Kinds 0 and 1 save in coroutines, kind 2
 * deletes a tag, and other kinds hand the tag to a function.
 */
package app.devices.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import selriRen.ControllerBinding
import selriRen.TagEntity
import selriRen.Geofence as Trigger

/** Boolean callbacks for mappings, triggers and tags, selected by [kind]. */
class EventHandler(private val kind: Int, private val target: Any, private val value: Any) : (Boolean) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(flag: Boolean) {
        when (kind) {
            0 -> {
                // A target or value of the wrong type throws ClassCastException only when the
                // callback is invoked, not when it is built.
                val viewModel = target as TagEditorViewModel
                val mapping = value as ControllerBinding
                viewModel.viewModelScope.launch { saveMappingSuspend(viewModel, mapping) }
            }
            1 -> {
                val viewModel = target as TagEditorViewModel
                val trigger = value as Trigger
                // Only this kind passes the flag on.
                viewModel.viewModelScope.launch { saveTriggerSuspend(viewModel, trigger, flag) }
            }
            2 -> {
                val tag = value as TagEntity
                (target as TagEditorViewModel).deleteTag(tag.tagId)
            }
            else -> {
                (target as (TagEntity) -> Unit).invoke(value as TagEntity)
            }
        }
    }
}
