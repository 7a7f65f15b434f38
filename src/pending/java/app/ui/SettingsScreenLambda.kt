/*
 * Builds the composable lambdas that a settings screen hands to card columns, lazy list items and
 * a bottom sheet. Each factory captures its state holders and callbacks and returns a lambda. The
 * lambda reads `.value` only when it is composed, so a change to that state recomposes the item
 * that read it. Clicks and slider moves write back through the captured `MutableState` objects or
 * the `AodViewModel` setters, and nothing else is kept between calls.
 */
package app.ui

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.aod.AodSize
import app.common.ButtonLabels
import app.components.PermissionPrompt
import app.settings.AodViewModel
import app.settings.requestBackgroundLocation
import kotlin.math.roundToInt

/** Card body: a title, an optional subtitle, then the caller's content. */
fun settingsCardContent(
    title: String,
    subtitle: String?,
    content: @Composable () -> Unit,
): @Composable ColumnScope.() -> Unit = {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 16.dp)) {
        Text(title, style = MaterialTheme.typography.titleMedium)
        // A null subtitle leaves out the second text line entirely, so the content sits directly
        // under the title.
        if (subtitle != null) {
            Text(
                subtitle,
                Modifier.padding(top = 4.dp, bottom = 4.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // The caller's content is placed inside the same padded column, below the title and the
        // optional subtitle.
        content()
    }
}

/**
 * Selection and filter are read inside the lambda, so the list redraws when either changes, and a
 * pick in the list replaces the whole selection value.
 */
fun selectionListItem(
    items: ArrayList<Any?>,
    selection: MutableState<Selection>,
    filter: State<Filter>,
): @Composable LazyItemScope.() -> Unit = {
    SelectionList(items, selection.value, filter.value) { selection.value = it }
}

fun entryButtonsItem(
    entries: SnapshotStateList<*>,
    showAddDialog: MutableState<Boolean>,
    showCopyDialog: MutableState<Boolean>,
): @Composable LazyItemScope.() -> Unit = {
    Row(
        Modifier.fillMaxWidth().padding(top = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Add stays enabled while there are fewer than 12 entries: with 11 it is enabled, and with
        // 12 it is disabled.
        val canAdd = entries.size < 12
        Button(
            onClick = { showAddDialog.value = true },
            modifier = Modifier.weight(1f).height(50.dp),
            enabled = canAdd,
            content = ButtonLabels.add,
        )
        // Copy needs an existing entry to copy and room for one more: with 0 entries or with 12 it
        // is disabled, and with 1 to 11 it is enabled.
        val canCopy = entries.isNotEmpty() && entries.size < 12
        Button(
            onClick = { showCopyDialog.value = true },
            modifier = Modifier.height(50.dp),
            enabled = canCopy,
            content = ButtonLabels.copy,
        )
    }
}

fun addActionSheetContent(
    actions: List<Any?>,
    onPick: (Any?) -> Unit,
    selected: Set<Any?>,
): @Composable ColumnScope.() -> Unit = {
    Column(Modifier.navigationBarsPadding()) {
        Text(
            "Add an action",
            Modifier.padding(horizontal = 24.dp, vertical = 4.dp),
            style = MaterialTheme.typography.titleLarge,
        )
        Text(
            "Anything you have already set up - lights, air, scenes, logs, apps, web requests.",
            Modifier.padding(horizontal = 24.dp, vertical = 4.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(Modifier.height(8.dp))
        // With no actions, a hint replaces the picker, so the sheet never shows an empty list.
        if (actions.isEmpty()) {
            Text(
                "You have no actions yet. Add a light, a FennoLin log or an app first.",
                Modifier.padding(24.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        } else {
            // The 420 dp cap keeps a long action list from stretching the sheet, and the rows
            // scroll inside that height instead.
            LazyColumn(Modifier.heightIn(max = 420.dp)) {
                // The pick callback and the selected set are passed through unchanged to the row
                // builder.
                actionPickerRows(actions, onPick, selected)
            }
        }
        Spacer(Modifier.height(16.dp))
    }
}

/**
 * The text, the button label and the request all depend on needsSettings, and the same state
 * object is passed to the request, so the prompt can switch wording on a later recomposition.
 */
fun backgroundLocationItem(
    context: Context,
    launcher: ManagedActivityResultLauncher<String, Boolean>,
    needsSettings: MutableState<Boolean>,
): @Composable LazyItemScope.() -> Unit = {
    // Once the permission can only be granted from Settings, the prompt sends the user there.
    val message = if (needsSettings.value) {
        "Android only lets a geofence fire in the background with all-the-time location, and it can only be granted from Settings: open Permissions \u2192 Location \u2192 Allow all the time. Your places are saved either way, they just stay asleep until then."
    } else {
        "Places fire while TapRelay is closed, and Android only allows that with all-the-time location. Without it your places are saved but stay asleep."
    }
    val actionLabel = if (needsSettings.value) "Open settings" else "Allow all the time"
    PermissionPrompt(
        "Set location to \"Allow all the time\"",
        message,
        actionLabel,
        { requestBackgroundLocation(context, launcher, needsSettings) },
    )
}

fun aodSizeItem(
    viewModel: AodViewModel,
    preset: State<AodSize>,
    scale: State<Float>,
): @Composable LazyItemScope.() -> Unit = {
    Column(Modifier.padding(horizontal = 4.dp, vertical = 8.dp)) {
        Text("AOD size", fontWeight = FontWeight.SemiBold)
        Text(
            "How large the clock and the buttons are.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(Modifier.height(10.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // One chip is drawn per size preset, and only the chip equal to the current preset
            // shows as selected.
            for (size in AodSize.entries) {
                FilterChip(
                    selected = preset.value == size,
                    onClick = { viewModel.setAodSize(size) },
                    label = { Text(size.label) },
                )
            }
        }
        Spacer(Modifier.height(12.dp))
        Text("Fine tune", fontWeight = FontWeight.SemiBold)
        Text(
            "Adjust the clock and controls between the presets.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        // With 11 steps the slider has 13 stops across the 0.60 range, so they fall 0.05 apart:
        // 0.75, 0.80 and so on up to 1.35.
        Slider(
            value = scale.value,
            onValueChange = viewModel::setAodScale,
            valueRange = 0.75f..1.35f,
            steps = 11,
        )
        // roundToInt rounds, so a scale just under a whole percent shows that percent.
        Text(
            "${(scale.value * 100).roundToInt()}%",
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}
