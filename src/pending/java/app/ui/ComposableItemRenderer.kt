/*
 * Draws one lazy-list or grid item in one of six layouts chosen by kind: a tag filter chip, an
 * icon picker cell, a reorderable action step, a device row with a selection mark, a single-choice
 * option row, or a geofence connection card. The untyped slots items, state and extra are cast on
 * every call to whatever the chosen branch expects. A caller must therefore pair each kind with
 * matching values, or the cast throws ClassCastException. Every user action goes back to the
 * caller through the passed callbacks and mutable state, and the renderer keeps no state of its
 * own.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.FilterChip
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.devices.ui.HomeUiState
import app.devices.ui.SelectionIndicator
import app.devices.ui.TagEditorViewModel
import app.editor.DeviceIcon
import app.editor.DeviceSubtitle
import app.editor.DeviceTitle
import app.editor.StepRow
import app.options.SelectableOption
import selriRen.Geofence
import selriRen.TagEntity
import com.obvera.taprelay.domain.model.ActionStep

// Renders one lazy item; [kind] selects which of the lists the item belongs to.
class ComposableItemRenderer(
    val items: List<Any?>,
    val state: Any?,
    val extra: Any?,
    val kind: Int,
) {
    /**
     * Builds the device-list form: the selected id set goes into state, the click callback goes
     * into extra, and kind is fixed at 3.
     */
    constructor(items: List<Any?>, onClick: (TagEntity) -> Unit, selectedIds: Set<*>) :
        this(items, selectedIds, onClick, 3)

    // itemScope is the lazy list or lazy grid item scope; the content does not use it.
    @Composable
    operator fun invoke(itemScope: Any, index: Int) {
        // Any kind outside 0 to 4 falls through to the geofence card branch.
        when (kind) {
            0 -> {
                // Each item is a (tagId, label) pair, and state holds the chosen tag id or null,
                // so at most one chip with a distinct id shows as selected.
                val (tagId, label) = items[index] as Pair<String, String>
                val isSelected = tagId == (state as String?)
                val onToggle = extra as (String) -> Unit
                FilterChip(
                    selected = isSelected,
                    onClick = { onToggle(tagId) },
                    label = { Text(label) },
                )
            }
            1 -> {
                val iconName = items[index] as String
                // state is the control being edited, and a cell is highlighted only when its icon
                // name equals the control's current icon.
                val control = state as ControlItem
                val isSelected = iconName == control.icon
                val onSelect = extra as (String) -> Unit
                Box(
                    modifier = Modifier
                        .padding(4.dp)
                        .size(48.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .background(if (isSelected) MaterialTheme.colorScheme.primaryContainer else Color.Transparent)
                        .clickable { onSelect(iconName) },
                    contentAlignment = Alignment.Center,
                ) {
                    val description = iconLabel(iconName)
                    val tint = if (isSelected) {
                        MaterialTheme.colorScheme.onPrimaryContainer
                    } else {
                        MaterialTheme.colorScheme.onSurface
                    }
                    NamedIcon(iconName, Modifier.size(26.dp), tint, description)
                }
            }
            2 -> {
                val step = items[index] as ActionStep
                // Reading value here makes the item recompose when the device list changes. The
                // linear search keeps the first device whose id equals the step's tagId, or null
                // if none matches.
                val devices = (extra as State<List<TagEntity>>).value
                var match: TagEntity? = null
                for (element in devices) {
                    if (element.id == step.tagId) { match = element; break }
                }
                val isFirst = index == 0
                val steps = state as SnapshotStateList<ActionStep>
                // In a one-step list, index 0 is both first and last.
                val isLast = index == steps.lastIndex
                StepRow(
                    index,
                    step,
                    match,
                    isFirst,
                    isLast,
                    { steps.add(index - 1, steps.removeAt(index)) },
                    { steps.add(index + 1, steps.removeAt(index)) },
                    { steps.removeAt(index) },
                )
            }
            3 -> {
                val device = items[index] as TagEntity
                val onClick = extra as (TagEntity) -> Unit
                ListItem(
                    headlineContent = { DeviceTitle(device) },
                    modifier = Modifier.fillMaxWidth().clickable { onClick(device) },
                    supportingContent = { DeviceSubtitle(device) },
                    leadingContent = { DeviceIcon(device) },
                    trailingContent = { SelectionMark(state as Set<*>, device) },
                    colors = ListItemDefaults.colors(containerColor = Color.Transparent),
                )
            }
            4 -> {
                // items must be an actual ArrayList here, not just any List.
                val option = (items as ArrayList<SelectableOption>)[index]
                val selectedId = state as MutableState<String?>
                val isSelected = selectedId.value == option.id
                val expanded = extra as MutableState<Boolean>
                ListItem(
                    headlineContent = { OptionLabel(option) },
                    modifier = Modifier.fillMaxWidth().clickable {
                        selectedId.value = option.id
                        expanded.value = false
                    },
                    trailingContent = { SelectionIndicator(isSelected) },
                    colors = ListItemDefaults.colors(
                        containerColor = if (isSelected) MaterialTheme.colorScheme.secondaryContainer else Color.Transparent,
                    ),
                )
            }
            else -> {
                val geofence = items[index] as Geofence
                val uiState = state as State<HomeUiState>
                var trigger: TagEntity? = null
                // The trigger is the first device whose id equals the geofence's name, and the
                // target is the first whose id equals its target field. Either stays null when no
                // device id matches.
                for (element in uiState.value.devices) {
                    if (element.id == geofence.name) { trigger = element; break }
                }
                var target: TagEntity? = null
                for (element in uiState.value.devices) {
                    if (element.id == geofence.target) { target = element; break }
                }
                val viewModel = extra as TagEditorViewModel
                ElevatedCard(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                ) {
                    ConnectionsContent(geofence, viewModel, trigger, target)
                }
            }
        }
    }
}
