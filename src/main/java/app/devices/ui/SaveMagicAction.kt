/*
 * Saves a magic-action tag when invoked. It starts from the existing tag, or a fresh one from
 * newTag, writes the magic fields onto a copy and hands the original and the copy to persistTag.
 */
package app.devices.ui

import com.obvera.taprelay.domain.model.ActionStep
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.builtins.ListSerializer
import selriRen.TagEntity
import app.model.ActivationMode
import app.model.TargetType

class SaveMagicAction(
    private val existingItem: TagEntity?,
    private val tagRepository: TagEditorViewModel,
    private val title: String,
    private val detail: String,
    private val steps: List<ActionStep>,
    private val activationMode: ActivationMode
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val item = existingItem
            ?: tagRepository.newTag(
                type = "magic",
                name = title,
                detail = detail
            )

        // A blank title falls back to "Magic Action". Only the first 12 steps are encoded, so 15
        // steps store 12 and an empty list stores "[]".
        val updatedItem = item.copy(
            friendlyName = title.ifBlank { "Magic Action" },
            iconKey = detail,
            targetType = TargetType.MAGIC_ACTION,
            actionChainJson = ActionStep.json.encodeToString(
                ListSerializer(ActionStep.serializer()),
                steps.take(12)
            ),
            activationMode = activationMode
        )

        // existingItem is passed as is, so persistTag receives null whenever the tag was just
        // created here.
        tagRepository.persistTag(existingItem, updatedItem)
    }
}
