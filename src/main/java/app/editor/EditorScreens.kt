/*
 * Tag editor screens built with Material 3. EditorScreen remembers the name, icon key, editable
 * step list and three visibility flags, then hands them to the top bar, bottom bar and content,
 * which change them directly. Each flag opens one overlay: the entity step sheet, the action sheet
 * or the delete dialog, all drawn after the Scaffold. Both pickers append the chosen step and then
 * clear their own flag. StepRow and TemplateCard wrap their content in rounded surfaces.
 */
package app.editor

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import selriRen.name
import androidx.compose.ui.Modifier
import com.obvera.taprelay.domain.model.ActionStep
import selriRen.TagEntity
import app.devices.ui.TagEditorViewModel

/**
 * Bottom sheet that forwards a picked action to onPick. Closing the sheet is left to the caller
 * through onDismiss.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ActionPickerSheet(onDismiss: () -> Unit, onPick: (ActionStep) -> Unit) {
    ModalBottomSheet(onDismissRequest = onDismiss) {
        ActionPickerList(onPick = onPick)
    }
}

@Composable
fun EditorScreen(viewModel: TagEditorViewModel, tag: TagEntity?, onDone: () -> Unit) {
    // Collected as State so the entity picker always reads the latest list from the view model.
    val availableSteps = viewModel.availableSteps.collectAsState()

    // Seeded from the tag once. Because remember has no key, a different tag passed later does not
    // reset these fields. A new tag starts with name "", icon "scene" and no steps.
    val name = remember { mutableStateOf(tag?.name ?: "") }
    val iconKey = remember { mutableStateOf(tag?.iconKey ?: "scene") }
    // A snapshot state list, so adding, removing or reordering steps triggers recomposition.
    val steps = remember { (tag?.decodeSteps() ?: emptyList()).toMutableStateList() }
    val showEntityPicker = remember { mutableStateOf(false) }
    val showActionPicker = remember { mutableStateOf(false) }
    val showDeleteDialog = remember { mutableStateOf(false) }
    val listState = rememberLazyListState()

    // Closes the open overlay first, checking the entity picker, then the action picker, then the
    // delete dialog. onDone runs only when none of them is open. The lambda is keyed on onDone, so
    // a new callback rebuilds it.
    val onBack = remember<() -> Unit>(onDone) {
        {
            when {
                showEntityPicker.value -> showEntityPicker.value = false
                showActionPicker.value -> showActionPicker.value = false
                showDeleteDialog.value -> showDeleteDialog.value = false
                else -> onDone()
            }
        }
    }
    BackHandler(enabled = false, onBack = onBack)

    // Saving needs a name and at least one step that is not a wait
    val actionStepCount = steps.count { !it.isWait }
    // Example: steps [wait, wait] give actionStepCount 0, so saving stays disabled even when a
    // name is set.
    val canSave = name.value.isNotBlank() && actionStepCount > 0

    Scaffold(
        topBar = {
            EditorTopBar(tag = tag, onBack = onDone, showDeleteDialog = showDeleteDialog)
        },
        bottomBar = {
            EditorBottomBar(
                tag = tag,
                viewModel = viewModel,
                onDone = onDone,
                canSave = canSave,
                steps = steps,
                name = name,
                iconKey = iconKey,
            )
        },
    ) { padding ->
        EditorStepsContent(
            padding = padding,
            listState = listState,
            tag = tag,
            availableSteps = availableSteps,
            actionStepCount = actionStepCount,
            steps = steps,
            name = name,
            iconKey = iconKey,
            showEntityPicker = showEntityPicker,
            showActionPicker = showActionPicker,
        )
    }

    if (showEntityPicker.value) {
        // The ids of entities already used by steps. Steps without an entityId are dropped by
        // mapNotNull.
        val usedEntityIds = steps.mapNotNull { it.entityId }.toSet()
        val dismissEntityPicker = remember { { showEntityPicker.value = false } }
        // Appends the step to the end of the list and closes the sheet in the same click.
        val pickEntityStep = remember {
            { step: ActionStep ->
                steps.add(step)
                showEntityPicker.value = false
            }
        }
        StepList(
            steps = availableSteps.value,
            expanded = usedEntityIds,
            onAdd = dismissEntityPicker,
            onPick = pickEntityStep,
        )
    }

    // Works like the entity picker, but uses its own sheet and does not need the used entity ids.
    if (showActionPicker.value) {
        val dismissActionPicker = remember { { showActionPicker.value = false } }
        val pickActionStep = remember {
            { step: ActionStep ->
                steps.add(step)
                showActionPicker.value = false
            }
        }
        ActionPickerSheet(onDismiss = dismissActionPicker, onPick = pickActionStep)
    }

    // A new tag has nothing to delete yet, so the dialog needs both the flag and an existing tag.
    if (showDeleteDialog.value && tag != null) {
        val dismissDelete = remember { { showDeleteDialog.value = false } }
        AlertDialog(
            onDismissRequest = dismissDelete,
            confirmButton = {
                DeleteConfirmButton(
                    viewModel = viewModel,
                    tag = tag,
                    onDone = onDone,
                    showDeleteDialog = showDeleteDialog,
                )
            },
            dismissButton = { DeleteCancelButton(showDeleteDialog = showDeleteDialog) },
            title = { DeleteDialogTitle(tag = tag) },
            text = { DeleteDialogText() },
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StepList(
    steps: List<ActionStep>,
    expanded: Set<String>,
    onAdd: () -> Unit,
    onPick: (ActionStep) -> Unit,
) {
    // Dismissing the sheet calls onAdd. In EditorScreen that callback only hides the picker.
    ModalBottomSheet(onDismissRequest = onAdd) {
        StepPickerList(
            steps = steps,
            onPick = onPick,
            expanded = expanded,
        )
    }
}

/**
 * One step in the editor list. Its colour and the isOrphan flag depend on both the step and the
 * tag.
 */
@Composable
fun StepRow(
    index: Int,
    step: ActionStep,
    tag: TagEntity?,
    canMoveUp: Boolean,
    canMoveDown: Boolean,
    onMoveUp: () -> Unit,
    onMoveDown: () -> Unit,
    onDelete: () -> Unit,
) {
    // A non-wait step without a linked tag is highlighted as an error
    val isOrphan = !step.isWait && tag == null
    // Example: a non-wait step with a null tag gets errorContainer, while a wait step always gets
    // surfaceContainerHigh.
    val stepColor = if (isOrphan) {
        MaterialTheme.colorScheme.errorContainer
    } else {
        MaterialTheme.colorScheme.surfaceContainerHigh
    }

    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16),
        color = stepColor,
    ) {
        // isOrphan is passed down so the row content can show the same error state as the
        // background.
        StepRowContent(
            step = step,
            tag = tag,
            onMoveUp = onMoveUp,
            canMoveUp = canMoveUp,
            onMoveDown = onMoveDown,
            canMoveDown = canMoveDown,
            onDelete = onDelete,
            index = index,
            isOrphan = isOrphan,
        )
    }
}

@Composable
fun TemplateCard(
    template: MagicTemplate,
    onPick: () -> Unit,
) {
    // The whole card is clickable and calls onPick directly.
    Surface(
        onClick = onPick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16),
        color = MaterialTheme.colorScheme.surfaceContainerHigh,
    ) {
        TemplateCardContent(template = template)
    }
}
