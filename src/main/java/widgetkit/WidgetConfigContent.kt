/*
 * Shows the widget's configuration screen: a headline, the saved tags as pickable rows, a close
 * button, and a save button for remote widgets. The tags load once into local state through
 * LoadTargetsJob. The picked ids start from the targets stored for this widget id and live in a
 * snapshot list. The pick callback edits that list and may save it. Closing and saving both go
 * through the activity.
 */
package widgetkit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.devices.ui.AppTheme
import app.ui.ResultHandler
import app.widget.ActionListContent
import app.widget.LoadTargetsJob
import app.widget.SlotContent
import app.widget.WidgetTargetStore
import com.obvera.taprelay.widget.WidgetConfigActivity
import di.AppContainer
import selriRen.TagEntity

/**
 * The widget's action picker: the saved tags as rows ([ActionListContent]), the widget's current
 * targets picked. A single-action widget saves on the first pick; a remote widget takes up to
 * [slots] picks and saves them in pick order.
 */
@Composable
fun WidgetConfigContent(container: AppContainer, remote: Boolean, slots: Int, activity: WidgetConfigActivity, store: WidgetTargetStore) {
    // The list starts empty until LoadTargetsJob fills it.
    val tags = remember { mutableStateOf<List<TagEntity>>(emptyList()) }
    // This is remembered, so the store is read only on the first composition. Later picks change
    // this list in place.
    val selected = remember { mutableStateListOf<String>().apply { addAll(store.getTargets(activity.appWidgetId)) } }
    // Keyed on Unit, so the load runs once per entry into composition and recomposition does not
    // restart it.
    LaunchedEffect(Unit) { LoadTargetsJob(container, tags).run() }
    // A pick toggles the tag; a single-action widget saves on it (ResultHandler's widget case).
    val onPick: (TagEntity) -> Unit = remember(selected) { ResultHandler(selected, slots, activity, store, 2) }
    // The positional arguments mean a light scheme with dynamic color off.
    AppTheme(false, false) {
        Surface(Modifier.fillMaxSize()) {
            Column(Modifier.safeDrawingPadding().padding(16.dp)) {
                Text(if (remote) "Remote widget" else "Action key", style = MaterialTheme.typography.headlineSmall)
                // weight(1f) gives the list the space left by the headline and the button row, so
                // the buttons stay on screen however many tags there are.
                LazyColumn(
                    modifier = Modifier.weight(1f).padding(top = 12.dp),
                    content = ActionListContent(tags.value, remote, slots, { EmptyPicker(activity) }, selected, onPick),
                )
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    TextButton(onClick = { activity.finish() }, content = SlotContent.closeLabel)
                    if (remote) {
                        // Only remote widgets get Save, and it is disabled while nothing is
                        // picked. toList passes a copy that keeps pick order.
                        Button(onClick = { activity.saveTargets(store, selected.toList()) }, enabled = selected.isNotEmpty()) { Text("Save") }
                    }
                }
            }
        }
    }
}

/** Shown in place of the rows when no tag is saved yet. */
@Composable
private fun EmptyPicker(activity: WidgetConfigActivity) {
    Column(Modifier.fillMaxWidth().padding(vertical = 40.dp)) {
        Text("Nothing to put on it yet", style = MaterialTheme.typography.titleMedium)
        Text(
            "Set up a light, a Magic Action or a FennoLin log in TapRelay first, then add this widget.",
            modifier = Modifier.padding(top = 8.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
        // This has the same close action as the main button, so the user can leave when there is
        // nothing to pick.
        TextButton(onClick = { activity.finish() }, modifier = Modifier.padding(top = 20.dp), content = SlotContent.closeLabel)
    }
}
