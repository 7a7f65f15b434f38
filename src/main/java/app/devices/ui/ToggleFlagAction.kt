/*
 * Flips the enabled flag on a copy of the given binding and writes that copy through the
 * controller mapping DAO's database.
 */
package app.devices.ui

import app.data.dao.EntityWriteCallable
import com.obvera.taprelay.data.local.AppDatabase_Impl
import androidx.room.CoroutinesRoom
import selriRen.ControllerBinding

class ToggleFlagAction(
    private val viewModel: TagEditorViewModel,
    private val entry: ControllerBinding
) {
    suspend operator fun invoke() {
        val dao = viewModel.container.controllerMappingDao
        val updated = entry.copy(enabled = !entry.enabled)
        // Persist the toggled binding through the DAO's database
        val callable = EntityWriteCallable(dao, updated, 1)
        // Passing true makes CoroutinesRoom run the callable inside a transaction, and the
        // original entry object keeps its old flag.
        CoroutinesRoom.execute(dao.database as AppDatabase_Impl, true, callable)
    }
}
