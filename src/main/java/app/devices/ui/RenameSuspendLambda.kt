/*
 * Renames a tag as a suspend function that ignores its coroutine scope, passing a copy with the
 * new friendly name to the dispatcher's updateTag.
 */
package app.devices.ui

import selriRen.TagEntity
import selriRen.name
import kotlinx.coroutines.CoroutineScope

internal class RenameSuspendLambda(
    private val owner: HomeViewModel,
    private val item: TagEntity,
    private val newName: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A blank name keeps the tag's current name.
        owner.container.dispatcher.updateTag(item.copy(friendlyName = newName.ifBlank { item.name }))
    }
}
