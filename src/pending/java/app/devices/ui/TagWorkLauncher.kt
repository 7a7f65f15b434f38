package app.devices.ui

import kotlinx.coroutines.CoroutineScope

internal class TagWorkLauncher(
    private val tagId: String,
    private val container: TagEditorViewModel,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Logs are refreshed only through the callback passed to sendTag, not after it returns.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The sender runs the tag on its own scope and reports back when done
        container.container.tagSender.sendTag(tagId) { container.refreshLogs() }
    }
}
