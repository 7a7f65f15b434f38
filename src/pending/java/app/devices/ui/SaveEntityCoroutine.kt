package app.devices.ui

/**
 * The binding is always stored disabled, whatever entity.enabled holds.
 */
suspend fun saveEntity(owner: TagEditorViewModel, entity: ControllerBinding, tag: ActivationMode) {
    val dao = owner.container.controllerMappingDao
    val binding = entity.copy(enabled = false, activationMode = tag)
    val callable = EntityWriteCallable(dao, binding, 1)
    RoomTransactionHelper.execute(dao.database, callable)
    // The refresh runs only after the transaction returns, so it follows the write.
    owner.container.pendingSaves.refresh(0)
}
