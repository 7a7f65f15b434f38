/*
 * Draws the editor's bottom action bar on a raised surface. It holds a delete button only for an
 * existing tag and a save button. The save button passes the view model, tag, steps, onDone and
 * the running and result states to saveSequence.
 */
package app.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obvera.taprelay.domain.model.ActionStep
import selriRen.TagEntity

@Composable
fun ConnectionSheet(
    tag: TagEntity?,
    vm: TagEditorViewModel,
    onDone: () -> Unit,
    compact: Boolean,
    steps: SnapshotStateList<ActionStep>,
    running: MutableState<Boolean>,
    result: MutableState<String?>,
) {
    Surface(tonalElevation = 3.dp) {
        Row(
            modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Only an existing tag gets the secondary button.
            if (tag != null) {
                // Deletion goes straight to the view model, with no confirmation step in this bar.
                OutlinedButton(
                    onClick = { vm.deleteTag(tag) },
                    modifier = Modifier.height(52.dp),
                ) {
                    DeleteTagLabel()
                }
            }
            // Weight 1f makes save fill whatever width delete leaves. It can only be tapped while
            // compact is true.
            Button(
                onClick = { saveSequence(vm, tag, steps, onDone, running, result) },
                modifier = Modifier.weight(1f).height(52.dp),
                enabled = compact,
            ) {
                SaveButtonLabel(tag)
            }
        }
    }
}
