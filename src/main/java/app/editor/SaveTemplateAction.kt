/*
 * Callable that captures the editor's field states and saves them through the view model in the
 * background, then finishes the screen at once.
 */
package app.editor

import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import selriRen.TagEntity
import kotlinx.coroutines.launch
import app.devices.ui.TagEditorViewModel
import app.devices.ui.save
import webhook.WebhookMethod

class SaveTemplateAction(
    val viewModel: TagEditorViewModel,
    val tag: TagEntity?,
    val onDone: () -> Unit,
    val nameState: State<String>,
    val iconKeyState: State<String>,
    val urlState: State<String>,
    val method: State<WebhookMethod>,
    val bodyState: State<String>,
    val secretHeaderState: State<String>,
    val secretValueState: State<String>,
) : () -> Unit {

    override operator fun invoke() {
        // Every value is read here, before launch, so the save uses the field contents from the
        // moment of the call. Only the name is trimmed.
        val name = nameState.value.trim()
        val iconKey = iconKeyState.value
        val ssidName = urlState.value
        val webhookMethod = method.value
        val body = bodyState.value
        val warningState = secretHeaderState.value
        val recordCardHint = secretValueState.value
        // The save runs in viewModelScope, so it keeps going after onDone leaves the screen.
        viewModel.viewModelScope.launch {
            viewModel.save(tag, name, iconKey, ssidName, webhookMethod, body, warningState, recordCardHint)
        }
        // Runs right away, without waiting for the launched save to finish.
        onDone()
    }
}
