package app.devices.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.lifecycle.viewModelScope
import app.model.ActionType
import app.model.ActivationMode
import app.tagIcon
import kotlinx.coroutines.launch
import selriRen.TagEntity
import selriRen.name

/** CheckedCard's reading of a tag: its icon, its tap input, its switch and its summary. */
fun TagEntity.usesFallbackIcon() = iconKey.isBlank()
val TagEntity.deviceType get() = iconKey
fun deviceIcon(type: String): ImageVector = tagIcon(type)
val TagEntity.input: ActionType get() = actionType
/** The card's switch: 1 while the tag is on. */
val TagEntity.state get() = if (enabled) 1 else 0

/** One-shot tags (open an item, call a webhook, run a chain) run from the card's switch instead of being switched on and off. */
fun TagEntity.isOneShot() = activationMode == ActivationMode.OPEN_ITEM || activationMode == ActivationMode.WEBHOOK || actionChainJson != null

/** The targets a tag acts on, e.g. "Lamp, Fan". */
fun actionSummary(tag: TagEntity): String = tag.targets().joinToString(", ") { tag.targetLabel(it) }.ifBlank { tag.name }

fun TagEditorViewModel.setBindingEnabled(tag: TagEntity, on: Boolean) {
    viewModelScope.launch { updateTagFlag(tag, this@setBindingEnabled, on) }
}

fun TagEditorViewModel.runBinding(tag: TagEntity) = runTag(tag)

/** CheckedCard kind 0: the wizard's action choice. */
fun TagEditorViewModel.selectActionType(type: ActionType) = setAction(type)

/** TagListContent's busy line while the list is not ready. */
@Composable
fun LoadingIndicator() = LinearProgressIndicator(Modifier.fillMaxWidth())

/** TagListContent's queue: the tags running now and the stickers scanned while they run. */
@Composable
fun TagQueueSummary(activeTagsState: MutableState<List<TagEntity>>, scannedTagsState: MutableState<List<TagEntity>>) {
    Column(Modifier.padding(12.dp)) {
        if (activeTagsState.value.isNotEmpty()) Text("Running: " + activeTagsState.value.joinToString(", ") { it.name }, style = MaterialTheme.typography.bodyMedium)
        if (scannedTagsState.value.isNotEmpty()) Text("Scanned: " + scannedTagsState.value.joinToString(", ") { it.name }, style = MaterialTheme.typography.bodySmall)
    }
}
