/*
 * Stores a new ControllerBinding built from the constructor values plus the current time, then
 * posts a change notice and sets the view model's status message naming the label.
 */
package app.devices.ui

import selriRen.ControllerBinding
import app.model.ActivationMode
import status.StatusMessage
import kotlinx.coroutines.CoroutineScope

internal class SaveMappingTask(
    private val container: TagEditorViewModel,
    private val step: String,
    private val sourceKey: String,
    private val targetKey: String,
    private val label: String,
    private val title: String,
    private val mapping: ActivationMode?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // persist mapping
        container.container.controllerMappingDao.insert(
            ControllerBinding(
                0L,
                step,
                sourceKey,
                targetKey,
                label,
                title,
                true,
                System.currentTimeMillis(),
                mapping,
            ),
        )
        container.container.changeNotifier.post(5)
        // This runs only after the insert returns, so an exception from the DAO skips both the
        // notice and the message.
        container.statusMessage.value = StatusMessage("Mapping saved for $label", false)
    }
}
