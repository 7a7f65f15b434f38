package app.editor

import androidx.compose.runtime.MutableState as d0_2
import selriRen.id
import app.devices.ui.TagEditorViewModel
import kotlinx.coroutines.CoroutineScope
import selriRen.TagEntity

/** Stores in [resultState] what the view model reports for the tag's id; no tag gives false. */
class ConnectionCheckJob(
    private val remoteTag:  TagEntity?,
    private val service:    TagEditorViewModel,
    private val resultState: d0_2<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A missing remote tag leaves nothing to look up, so false is stored without calling the
        // view model.
        resultState.value = when (val rt = remoteTag) {
            null -> false
            else -> service.checkTagExists(rt.id)
        }
    }
}
