package app.devices.ui

import com.obvera.taprelay.domain.model.ActionStep
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.builtins.ListSerializer
import selriRen.TagEntity
import tapTarget.TagIcon
import tapTarget.TargetType

class SaveMagicAction(
    private val existingItem: TagEntity?,
    private val tagRepository: TagEditorViewModel,
    private val title: String,
    private val detail: String?,
    private val steps: N.c_2,
    private val iconName: TagIcon
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val item = existingItem
            ?: tagRepository.newTag(
                type = "magic",
                name = title,
                detail = detail
            )

        val updatedItem = item.copy(
            name = title.ifBlank { "Magic Action" },
            detail = detail,
            targetType = TargetType.MAGIC_ACTION,
            actionPayload = ActionStep.lazyDefaults.encodeToString(
                ListSerializer(ActionStep.serializer()),
                d3.n_2.N0(12, steps)
            ),
            iconName = iconName
        )

        tagRepository.persistTag(existingItem, updatedItem)
    }
}
