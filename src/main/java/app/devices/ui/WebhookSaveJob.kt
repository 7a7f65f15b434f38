/*
 * Saves a webhook tag by building it from the existing tag or a new one, persisting it, and then
 * writing or deleting its encrypted secret in the secrets store.
 */
package app.devices.ui

import app.secrets.secretsContext
import kotlinx.coroutines.withContext
import selriRen.TagEntity
import webhook.WebhookMethod
import app.model.ActivationMode

internal class WebhookSaveJob(
    private val nameInput: String,
    private val payload: String,
    private val existingTag: TagEntity?,
    private val repository: TagEditorViewModel,
    private val label: String,
    private val subtitle: String,
    private val deviceUrl: String,
    private val method: WebhookMethod,
    private val extraNote: String
) {
    /** Create or update the webhook tag, then store its encrypted secret or clear it. */
    suspend fun run() {
        val name = nameInput.trim()
        // Only a non-blank header name with a non-blank payload stores a secret. A blank name
        // deletes it, while a name with a blank payload leaves any stored secret alone.
        val test = name.isNotBlank() && payload.isNotBlank()
        // A blank label becomes "Web request", and an empty body or header name becomes null.
        val tag = (existingTag ?: (repository.newTag("web", label, subtitle))).copy(
            friendlyName = label.ifBlank { "Web request" },
            iconKey = subtitle,
            activationMode = ActivationMode.WEBHOOK,
            webhookUrl = deviceUrl.trim(),
            webhookMethod = method.name,
            webhookBody = extraNote.trim().ifEmpty { null },
            webhookSecretHeader = name.ifEmpty { null }
        )
        repository.persistTag(existingTag, tag)

        if (test) {
            val secrets = repository.stores.secrets
            val encrypted = secrets.cipher.encode(payload.trim())
            withContext(secretsContext(secrets.database)) { secrets.write(tag.tagId, encrypted) }
        } else if (name.isBlank()) {
            val secrets = repository.stores.secrets
            withContext(secretsContext(secrets.database)) { secrets.delete(tag.tagId) }
        }
    }
}
