/*
 * Saves a launch tag. The existing tag, or a new "open" tag, is copied with the launch fields and
 * passed with the original to persistTag.
 */
package app.devices.ui

import kotlinx.coroutines.CoroutineScope
import selriRen.TagEntity
import app.model.TargetType

class SaveTagAction(
    private val existingItem: TagEntity?,
    private val tagRepository: TagEditorViewModel,
    private val title: String,
    private val detail: String,
    private val notes: String,
    private val iconName: String?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val item = existingItem
            ?: tagRepository.newTag(
                type = "open",
                name = title,
                detail = detail
            )

        // A blank title gives "Open". Notes are trimmed into deviceId, and a null iconName is
        // stored as an empty deviceSku.
        val updatedItem = item.copy(
            friendlyName = title.ifBlank { "Open" },
            iconKey = detail,
            deviceId = notes.trim(),
            deviceSku = iconName ?: "",
            targetType = TargetType.LAUNCH
        )

        tagRepository.persistTag(existingItem, updatedItem)
    }
}
