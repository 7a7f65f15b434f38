package app.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import selriRen.TagEntity
import selriRen.id
import selriRen.name

/**
 * One tag in the widget's action picker: a check box (several actions) or a radio button (one),
 * its name, and for a picked tag in a multi-select list its place in the order. A tap hands the
 * tag to [onClick].
 */
@Composable
fun ActionRow(tag: TagEntity, selected: SnapshotStateList<String>, onClick: (TagEntity) -> Unit, multiSelect: Boolean) {
    val position = selected.indexOf(tag.id)
    Row(
        modifier = Modifier.fillMaxWidth().clickable { onClick(tag) }.padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (multiSelect) {
            Checkbox(checked = position >= 0, onCheckedChange = { onClick(tag) })
        } else {
            RadioButton(selected = position >= 0, onClick = { onClick(tag) })
        }
        Text(tag.name, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
        if (multiSelect && position >= 0) {
            Text("${position + 1}", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelLarge)
        }
    }
}
