/*
 * Saves a phone tag. It copies the existing tag, or a new "phone" tag, with the phone number as
 * deviceId and hands the original and the copy to persistTag.
 */
package app.devices.ui

import kotlinx.coroutines.CoroutineScope
import selriRen.TagEntity
import app.model.TargetType
import c2.Catalog

class SavePhoneAction(
    private val existingItem: TagEntity?,
    private val title: String,
    private val detail: String,
    private val phone: String,
    private val tagRepository: TagEditorViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val item = existingItem
            ?: tagRepository.newTag(
                type = "phone",
                name = title,
                detail = detail
            )

        // A blank title falls back to Catalog.label(phone), and detail becomes the iconKey.
        val updatedItem = item.copy(
            friendlyName = title.ifBlank { Catalog.label(phone) },
            iconKey = detail,
            deviceId = phone,
            targetType = TargetType.PHONE
        )

        tagRepository.persistTag(existingItem, updatedItem)
    }
}
