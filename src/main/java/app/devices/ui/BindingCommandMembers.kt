package app.devices.ui

import androidx.room.CoroutinesRoom
import app.data.dao.DeleteByIdCallable
import app.dispatch.ChangeNotifier
import app.tuya.repo.TagRepository
import di.AppContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import selriRen.TagEntity

/** TagCommand, ClickAction, TapHintHandler and SaveEntityCoroutine's members. */

/** TagCommand 0's callback: ViewModelActions under its other name. */
typealias ViewModelAction = ViewModelActions

/** Removes a tag without waiting (TagCommand 0 removes it "locally first"). */
fun TagRepository.remove(tagId: String) {
    CoroutineScope(Dispatchers.IO).launch { delete(tagId) }
}

/** The controller side of a tag: its button mappings. */
class ControllerTagLinks(private val container: AppContainer) {
    /** Deletes the mappings of [tagId] (on [controllerDescriptor] only, when given), then calls [done]. */
    fun delete(tagId: String, controllerDescriptor: String?, done: () -> Unit) {
        container.scope.launch {
            val dao = container.controllerMappingDao
            container.controllerManager.mappings
                .filter { it.tagId == tagId && (controllerDescriptor == null || it.controllerDescriptor == controllerDescriptor) }
                .forEach { CoroutinesRoom.execute(dao.db, false, DeleteByIdCallable(dao, it.id)) }
            launch(Dispatchers.Main) { done() }
        }
    }
}

val AppContainer.controller get() = ControllerTagLinks(this)

/** ClickAction 0: the setup panel back to its start. */
fun TagEditorViewModel.resetSetup() = setupController.cancelAndReset()

/** TapHintHandler 0: a switched-on tag that was off is enabled. */
fun TagEditorViewModel.activateTag(tag: TagEntity) = setBindingEnabled(tag, true)

/** SaveEntityCoroutine's "saved" notice: the change notifier. */
val AppContainer.pendingSaves get() = changeNotifier
fun ChangeNotifier.refresh(code: Int) = post(code)

/** ColorState's launch block for [saveEntity]. */
class SaveEntityCoroutine(
    private val viewModel: TagEditorViewModel,
    private val entity: selriRen.ControllerBinding,
    private val mode: app.model.ActivationMode,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = saveEntity(viewModel, entity, mode)
}

/** EventHandler 0: a mapping's switch flips it on or off. */
suspend fun saveMappingSuspend(viewModel: TagEditorViewModel, mapping: selriRen.ControllerBinding) = ToggleFlagAction(viewModel, mapping)()

/** EventHandler 1: a place trigger's switch. */
suspend fun saveTriggerSuspend(viewModel: TagEditorViewModel, trigger: selriRen.Geofence, enabled: Boolean) = saveTransition(viewModel, trigger, enabled)
