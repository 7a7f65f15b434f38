/*
 * Writes a copy of the binding through Room inside a transaction, with enabled set to false and
 * the given activation mode. It then calls refresh(0) on pendingSaves.
 */
package app.devices.ui

import androidx.room.CoroutinesRoom
import app.data.dao.EntityWriteCallable
import app.model.ActivationMode
import selriRen.ControllerBinding

suspend fun saveEntity(owner: TagEditorViewModel, entity: ControllerBinding, tag: ActivationMode) {
    val dao = owner.container.controllerMappingDao
    val binding = entity.copy(enabled = false, activationMode = tag)
    val callable = EntityWriteCallable(dao, binding, 1)
    CoroutinesRoom.execute(dao.db, true, callable)
    owner.container.pendingSaves.refresh(0)
}
