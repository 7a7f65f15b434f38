/*
 * Draws one of five Compose UI pieces, chosen by caseIndex: a search field with a chip row and
 * item grid, two confirm buttons, a log picker form, or a save button. The three public
 * constructors pack differently typed arguments into the same six untyped fields, and invoke casts
 * them back per case. The first constructor fixes case 0 and the third fixes case 4, while the
 * second leaves the case to the caller. Text and selection live in MutableState objects that are
 * handed to the row, grid, list and action objects, so those parts share state with the fields
 * drawn here.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.entry.SaveAction
import app.logs.LogListContent
import app.model.Entry
import app.selection.SelectedItem
import kotlinx.coroutines.CoroutineScope
import t.a_2

// Several FennoLin screen parts in one class; caseIndex picks which one is drawn.
@Suppress("UNCHECKED_CAST")
class FennoLinContent private constructor(
    val caseIndex: Int,
    val primaryState: MutableState<*>,
    val secondaryState: MutableState<*>,
    val source: Any?,
    val extra: Any?,
    val onConfirm: Any?,
) {
    /**
     * Case 0: timeText drives the search field, logName and timeText go to the chip row, and
     * pickerItems, excluded and onConfirm go to the item grid.
     */
    constructor(
        timeText: MutableState<String>,
        logName: MutableState<*>,
        pickerItems: List<ControlItem>,
        excluded: ControlItem,
        onConfirm: (ControlItem) -> Unit,
    ) : this(
        caseIndex = 0,
        primaryState = timeText,
        secondaryState = logName,
        source = pickerItems,
        extra = excluded,
        onConfirm = onConfirm,
    )

    /**
     * Used for cases 1 to 3, where the same fields change role. source is a CoroutineScope in case
     * 1, a Function4 in case 2 and a log list in case 3.
     */
    constructor(
        source: Any?,
        primaryState: MutableState<*>,
        secondaryState: MutableState<*>,
        extra: MutableState<*>,
        onConfirm: MutableState<*>,
        caseIndex: Int,
    ) : this(
        caseIndex = caseIndex,
        primaryState = primaryState,
        secondaryState = secondaryState,
        source = source,
        extra = extra,
        onConfirm = onConfirm,
    )

    /**
     * Case 4: entry decides whether primaryState's text is required, and onSave is passed on to
     * SaveAction.
     */
    constructor(
        entry: Entry?,
        onSave: Function3<*, *, *, *>,
        primaryState: MutableState<*>,
        secondaryState: MutableState<*>,
        onConfirm: MutableState<*>,
    ) : this(
        caseIndex = 4,
        primaryState = primaryState,
        secondaryState = secondaryState,
        source = entry,
        extra = onSave,
        onConfirm = onConfirm,
    )

    /**
     * Every branch casts its fields to the types that its constructor stored. A FennoLinContent
     * built for one case but read as another throws ClassCastException during composition.
     */
    @Composable
    operator fun invoke() { when (caseIndex) {
        0 -> {
        Column {
            val timeText = primaryState as MutableState<String>
            TextField(
                value = timeText.value,
                onValueChange = { timeText.value = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text("Search") },
                singleLine = true,
            )
            Spacer(Modifier.height(8.dp))
            // remember is keyed on the two state objects, not their values, so typing does not
            // rebuild the ChipRowContent.
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                content = remember(secondaryState, primaryState) {
                    ChipRowContent(secondaryState, primaryState, 0)
                },
            )
            Spacer(Modifier.height(8.dp))
            // These casts rely on the field types stored by the first constructor.
            val pickerItems = source as List<ControlItem>
            val excluded = extra as ControlItem
            val onPick = onConfirm as (ControlItem) -> Unit
            // heightIn caps the grid at 320dp; items beyond that height scroll inside it.
            LazyVerticalGrid(
                columns = a_2(),
                modifier = Modifier.fillMaxWidth().heightIn(max = 320.dp),
                content = remember(pickerItems, excluded, onPick) {
                    ItemGridContent(pickerItems, excluded, onPick, 2)
                },
            )
        }
    }
        1 -> {
        val scope = source as CoroutineScope
        // The ConfirmAction is rebuilt only when the scope changes. It is given the state objects
        // themselves rather than their current values.
        Button(onClick = remember(scope) {
            ConfirmAction(
                scope,
                primaryState,
                secondaryState,
                extra as MutableState<*>,
                onConfirm as MutableState<*>,
            )
        }) { Text("Confirm") }
    }
        2 -> {
        // The button is enabled only for a selection with a positive id. Null or id 0 leaves it
        // disabled, while id 7 enables it.
        val selected = primaryState.value as SelectedItem?
        val enabled = selected != null && selected.id > 0L
        val onSave = source as Function4<*, *, *, *, *>
        Button(
            onClick = remember(selected, onSave) {
                // Keyed on selected, so picking another item builds a new action that holds that
                // item; the trailing 3 is passed on as given.
                ConfirmAction(
                    selected,
                    onSave,
                    secondaryState,
                    extra as MutableState<*>,
                    onConfirm as MutableState<*>,
                    3,
                )
            },
            enabled = enabled,
        ) { Text("Confirm") }
    }
        3 -> {
        Column {
            Text("Which log?", style = MaterialTheme.typography.labelLarge)
            Spacer(Modifier.height(6.dp))
            val logs = source as List<*>
            val amount = secondaryState as MutableState<String>
            val unit = extra as MutableState<String>
            val note = onConfirm as MutableState<String>
            // An empty log list shows a hint instead of the list, but the amount, unit and note
            // fields below still render.
            if (logs.isEmpty()) {
                Text(
                    "FennoLin has no logs to choose from yet.",
                    color = MaterialTheme.colorScheme.outline,
                    style = MaterialTheme.typography.bodySmall,
                )
            } else {
                // The list is capped at 200dp. LogListContent gets primaryState along with the
                // three text states, and it is rebuilt only when the logs list changes.
                LazyColumn(
                    modifier = Modifier.fillMaxWidth().heightIn(max = 200.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    content = remember(logs) {
                        LogListContent(logs, primaryState, amount, unit, note)
                    },
                )
            }
            Spacer(Modifier.height(12.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Both fields use weight(1f), so they split the row width equally.
                TextField(
                    value = amount.value,
                    onValueChange = { amount.value = it },
                    modifier = Modifier.weight(1f),
                    label = { Text("Amount") },
                    singleLine = true,
                )
                TextField(
                    value = unit.value,
                    onValueChange = { unit.value = it },
                    modifier = Modifier.weight(1f),
                    label = { Text("Unit") },
                    singleLine = true,
                )
            }
            Spacer(Modifier.height(4.dp))
            Text(
                "Left blank, FennoLin uses the log's own default.",
                color = MaterialTheme.colorScheme.outline,
                style = MaterialTheme.typography.bodySmall,
            )
            Spacer(Modifier.height(10.dp))
            TextField(
                value = note.value,
                onValueChange = { note.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Note") },
                singleLine = true,
            )
        }
    }
        else -> {
        // Every caseIndex outside 0 to 3 lands here, so this branch assumes the field types stored
        // by the third constructor.
        val entry = source as Entry?
        // With a reference set, the text in primaryState must not be blank.
        val hasReference = entry?.reference != null
        // With no entry or no reference, the button is always enabled. With a reference, text of
        // only spaces disables it, while "a" enables it.
        val enabled = !hasReference || (primaryState.value as String).isNotBlank()
        val onSave = extra as Function3<*, *, *, *>
        Button(
            onClick = remember(onSave, hasReference) {
                SaveAction(onSave, hasReference, secondaryState, primaryState, onConfirm as MutableState<*>)
            },
            enabled = enabled,
        ) { Text("Confirm") }
    }
    } }
}
