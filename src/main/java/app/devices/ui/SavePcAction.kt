/*
 * Saves a PC relay tag. It reuses the existing tag or creates one of type "pc", stores the PC
 * target on a copy and passes the original and the copy to persistTag.
 */
package app.devices.ui

import kotlinx.coroutines.CoroutineScope
import pc.PcTargets
import selriRen.TagEntity
import app.model.TargetType

class SavePcAction(
    private val existingItem: TagEntity?,
    private val pcName: String,
    private val title: String,
    private val detail: String,
    private val tagRepository: TagEditorViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Used only as the fallback name for a blank title; deviceId below keeps the raw pcName.
        val normalizedPcName = PcTargets.displayName(pcName)
        val item = existingItem
            ?: tagRepository.newTag(
                type = "pc",
                name = title,
                detail = "pc"
            )

        // deviceSku gets detail trimmed, while the new-tag detail above is the literal "pc", not
        // detail.
        val updatedItem = item.copy(
            friendlyName = title.ifBlank { normalizedPcName },
            iconKey = "windows",
            deviceId = pcName,
            deviceSku = detail.trim(),
            targetType = TargetType.PC_RELAY
        )

        tagRepository.persistTag(existingItem, updatedItem)
    }
}
