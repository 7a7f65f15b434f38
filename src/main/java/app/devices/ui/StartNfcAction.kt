package app.devices.ui

import actions.TokenCallback
import app.logging.HapticInputSource
import kotlinx.coroutines.CoroutineScope

// Known tags are handed to the NFC dispatcher; unknown ones are kept as a new tag id.
class StartNfcAction(
    private val label: String,
    private val viewModel: TagEditorViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val store = viewModel.services.dispatcher
        val state = store.findTag(label)
        // Only tags that are already stored are dispatched; a null lookup means a new tag.
        if (state != null) {
            viewModel.services.tokenCallback.start(
                label,
                null,
                HapticInputSource.NFC,
                viewModel.actionScope,
                EditorAction(viewModel, 22),
            )
        } else {
            // An unknown tag starts nothing; the editor only records its id.
            viewModel.newTagId.value = label
        }
    }
}
