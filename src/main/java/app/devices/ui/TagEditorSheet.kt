/*
 * Renders the tag edit sheet as a scrolling column and hands each user action to a callback
 * supplied by the caller. The name field edits tagNameState locally and only reaches onNameChange
 * when Save is pressed. The two switches take their checked values from tag.enabled and
 * aodEnabled, so they only move once the caller passes new values in. aodState is shared with the
 * caller and decides whether the last row shows the reveal button or the error-coloured always-on
 * display button.
 */
package app.devices.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.util.Locale
import selriRen.TagEntity
import app.model.ActivationMode as TagAction

/**
 * Holds no state of its own: both MutableState fields belong to the caller and are written here,
 * and the rest are read-only inputs and callbacks.
 */
internal class TagEditorSheet(
    private val tagNameState: MutableState<String>,
    private val onNameChange: (String) -> Unit,
    private val tag: TagEntity,
    private val onDelete: () -> Unit,
    private val onEdit: () -> Unit,
    private val onTest: () -> Unit,
    private val onToggle: () -> Unit,
    private val onActionChange: (Boolean) -> Unit,

    private val aodEnabled: Boolean,
    private val onAodChange: () -> Unit,
    private val aodState: MutableState<Boolean>
) {
        @Composable
        operator fun invoke(sheetScope: ColumnScope) {
            // verticalScroll comes first so the padding scrolls with the content, and imePadding
            // keeps the fields clear of the soft keyboard.
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()).padding(24.dp).imePadding(),
                verticalArrangement = Arrangement.spacedBy(14.dp)
            ) {
              Text("Edit tag", style = MaterialTheme.typography.titleLarge)
                    // Every keystroke writes straight into tagNameState, so the draft survives
                    // recomposition without touching the stored tag.
                    TextField(
                        value = tagNameState.value,
                        onValueChange = { tagNameState.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Name") },
                        singleLine = true
                    )
                    // Passes the untrimmed draft text, so any trimming or validation is up to
                    // onNameChange.
                    Button(onClick = { onNameChange(tagNameState.value) }, modifier = Modifier.fillMaxWidth()) { Text("Save") }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("Enabled", modifier = Modifier.weight(1f))
                        // The new checked value goes to onActionChange as is, and the switch stays
                        // where tag.enabled puts it until the caller supplies an updated tag.
                        Switch(checked = tag.enabled, onCheckedChange = onActionChange)
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text("Favourite on the AOD")
                            Text(
                                "Shows when it last ran, how often today and your pulse, on the always-on face.",
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                        // The lambda drops the Boolean and just calls onAodChange, so the caller
                        // decides the new value by flipping aodEnabled itself.
                        Switch(checked = aodEnabled, onCheckedChange = { onAodChange() })
                    }
                    // Locale.ROOT lowercases the same way whatever the device language is, so the
                    // sentence reads the same even in, for example, a Turkish locale.
                    val target = TagTargetLabelMapper.targetLabel(tag).lowercase(Locale.ROOT)
                    Text(
                        "Currently $target on ${tag.targets().joinToString { tag.targetLabel(it) }}. Changing the device, scene, or action does not require re-tapping the sticker.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                    // A tag with a null action is described as EXECUTE, so this line always names
                    // some action.
                    val action = (tag.action ?: TagAction.EXECUTE).displayName().lowercase(Locale.ROOT)
                    Text(
                        "When triggered: $action.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                    FilledTonalButton(onClick = onDelete, modifier = Modifier.fillMaxWidth()) { Text("Delete") }
                    OutlinedButton(onClick = onEdit, modifier = Modifier.fillMaxWidth()) { Text("Edit") }
                    OutlinedButton(onClick = onTest, modifier = Modifier.fillMaxWidth()) { Text("Test") }
                    // The error-coloured button only appears after the first tap has set the state.
                    if (!aodState.value) {
                        TextButton(onClick = { aodState.value = true }, modifier = Modifier.fillMaxWidth()) { Text("Show on AOD") }
                    } else {
                        // Calls onToggle, and nothing here resets aodState, so this button stays
                        // until the caller clears the state.
                        Button(
                            onClick = onToggle,
                            modifier = Modifier.fillMaxWidth(),
                            colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error)
                        ) { Text("Always-on display") }
                    }
                    Spacer(modifier = Modifier.height(8.dp))
            }
        }
}
