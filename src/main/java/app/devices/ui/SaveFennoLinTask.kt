/*
 * Saves a FennoLin log tag as a suspend task. It picks a display name, then takes the given
 * TagEntity or builds a new one with a random "ld-" id. It overwrites the FennoLin fields from the
 * constructor values, then inserts or updates through the repository and posts a change notice.
 */
package app.devices.ui

import selriRen.TagEntity
import app.model.ActionType
import app.model.TargetType
import java.util.UUID
import kotlinx.coroutines.CoroutineScope

internal class SaveFennoLinTask(
    private val fallbackTitle: String,
    private val existingEntry: TagEntity?,
    private val timestampMillis: Long,
    private val noteText: String,
    private val extraNote: String,
    private val title: String,
    private val container: TagEditorViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A blank fallbackTitle falls back to title, and a blank title falls back to "FennoLin
        // log".
        val fallback = fallbackTitle.ifBlank { title.ifBlank { "FennoLin log" } }
        // Reuse the existing entry or start a new FennoLin log tag
        val entity = existingEntry ?: TagEntity(
            "ld-${UUID.randomUUID()}",
            fallback,
            "fennolin",
            "fennolin",
            timestampMillis.toString(),
            "",
            ActionType.TURN_ON,
        )
        // These fields are overwritten even on an existing entry, and timestampMillis serves as
        // both the deviceId text and the item id, e.g. 1700 gives deviceId "1700" and
        // fennoLinItemId 1700.
        val updated = entity.copy(
            friendlyName = fallback,
            deviceId = timestampMillis.toString(),
            targetType = TargetType.FENNOLIN_LOG,
            fennoLinItemId = timestampMillis,
            fennoLinItemName = title,
            fennoLinAmount = noteText.trim().takeIf(String::isNotBlank),
            fennoLinUnit = extraNote.trim().takeIf(String::isNotBlank),
        )
        // Whether to insert or update depends only on whether an entry was passed in, not on what
        // storage already holds.
        if (existingEntry == null) {
            container.container.tagRepository.insert(updated)
        } else {
            container.container.tagRepository.update(updated)
        }
        container.container.changeNotifier.post(5)
    }
}
