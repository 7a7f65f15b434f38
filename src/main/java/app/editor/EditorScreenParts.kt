package app.editor

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.devices.ui.DeviceScreens
import app.devices.ui.SaveMagicAction
import app.devices.ui.TagEditorViewModel
import app.model.ActivationMode
import com.obvera.taprelay.domain.model.ActionStep
import kotlinx.coroutines.launch
import model.StepKind
import selriRen.TagEntity
import selriRen.name

/** The saved tags, for the Magic Action editor's step rows (provided by the screen that opens the editor). */
val LocalEditorTags = compositionLocalOf<List<TagEntity>> { emptyList() }

/** The most steps one Magic Action holds (SaveMagicAction keeps 12). */
private const val MAX_STEPS = 12

/** The action picker: a wait of one of the preset lengths. */
@Composable
fun ActionPickerList(onPick: (ActionStep) -> Unit) =
    StepListSheet { ms -> onPick(ActionStep(StepKind.WAIT, label = ActionStep.formatDelay(ms), delayMs = ms)) }

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditorTopBar(tag: TagEntity?, onBack: () -> Unit, showDeleteDialog: MutableState<Boolean>) {
    TopAppBar(
        title = { Text(tag?.name ?: "New Magic Action") },
        navigationIcon = { IconButton(onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } },
        actions = {
            if (tag != null) IconButton({ showDeleteDialog.value = true }) { Icon(Icons.Filled.Delete, "Delete this Magic Action") }
        },
    )
}

/** Save: stores the name, icon and steps, then closes the editor. */
@Composable
fun EditorBottomBar(
    tag: TagEntity?,
    viewModel: TagEditorViewModel,
    onDone: () -> Unit,
    canSave: Boolean,
    steps: SnapshotStateList<ActionStep>,
    name: MutableState<String>,
    iconKey: MutableState<String>,
) {
    // Cancel closes the editor; Save is enabled once canSave.
    FieldRowContent(onDone, {
        viewModel.viewModelScope.launch(
            block = SaveMagicAction(tag, viewModel, name.value.trim(), iconKey.value, steps.toList(), tag?.activationMode ?: ActivationMode.EXECUTE),
        )
        onDone()
    }, canSave, "Save", 1).Content()
}

@Composable
fun EditorStepsContent(
    padding: PaddingValues,
    listState: LazyListState,
    tag: TagEntity?,
    availableSteps: State<List<ActionStep>>,
    actionStepCount: Int,
    steps: SnapshotStateList<ActionStep>,
    name: MutableState<String>,
    iconKey: MutableState<String>,
    showEntityPicker: MutableState<Boolean>,
    showActionPicker: MutableState<Boolean>,
) = ActionCardContent(listState, tag, showEntityPicker, actionStepCount, steps, name, iconKey, showActionPicker, availableSteps)(padding)

/**
 * The editor's list: name, icon, the steps with their move and delete buttons, then the buttons that
 * open the action and wait pickers. [actionCount] counts the steps that are not waits.
 */
fun StepListItems(
    tag: TagEntity?,
    steps: SnapshotStateList<ActionStep>,
    name: MutableState<String>,
    iconKey: MutableState<String>,
    showEntityPicker: MutableState<Boolean>,
    actionCount: Int,
    showActionPicker: MutableState<Boolean>,
    availableSteps: State<List<ActionStep>>,
): LazyListScope.() -> Unit = {
    if (tag == null) item { with(ActionsScreenContent.MagicActionIntro) { invoke() } }
    item { OutlinedTextField(name.value, { name.value = it }, Modifier.fillMaxWidth(), label = { Text("Name") }, singleLine = true) }
    item { IconKeyPicker(iconKey) }
    item { StepListHeader(steps.size) }
    if (steps.isEmpty()) item { with(ActionsScreenContent.NoStepsText) { invoke() } }
    itemsIndexed(steps) { i, step ->
        val stepTag = LocalEditorTags.current.firstOrNull { it.tagId == step.tagId }
        fun move(to: Int) { steps.add(to, steps.removeAt(i)) }
        StepRow(i, step, stepTag, i > 0, i < steps.lastIndex, { move(i - 1) }, { move(i + 1) }, { steps.removeAt(i) })
    }
    item { ActionSlotContent(steps, 0)(Unit) }
    item {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            FilledTonalButton({ showEntityPicker.value = true }, enabled = steps.size < MAX_STEPS && availableSteps.value.isNotEmpty()) { with(ActionsScreenContent.AddActionButton) { invoke() } }
            FilledTonalButton({ showActionPicker.value = true }, enabled = steps.size < MAX_STEPS) { with(ActionsScreenContent.WaitButton) { invoke() } }
        }
    }
    if (actionCount > 0) item { with(ActionsScreenContent.StepsNote) { invoke() } }
    item { with(ActionsScreenContent.StepsFooterSpacer) { invoke() } }
}

/** The saved actions to add as a step, Magic Actions first; those already in the Magic Action ([expanded] ids) are marked. */
@Composable
fun StepPickerList(steps: List<ActionStep>, onPick: (ActionStep) -> Unit, expanded: Set<String>) {
    val magicIds = LocalEditorTags.current.filter { it.isMagic }.map { it.tagId }.toSet()
    val (magic, single) = steps.partition { it.tagId in magicIds }
    LazyColumn(Modifier.padding(horizontal = 16.dp), contentPadding = PaddingValues(bottom = 24.dp)) {
        for ((header, group) in listOf(ActionsScreenContent.MagicActionsHeader to magic, ActionsScreenContent.SingleActionsHeader to single)) {
            item { with(header) { invoke() } }
            if (group.isEmpty()) item { with(ActionsScreenContent.EmptyPreviewItem) { invoke() } }
            items(group) { step ->
                ListItem(
                    headlineContent = { Text(step.label) },
                    supportingContent = if (step.tagId in expanded) ({ Text("Already a step") }) else null,
                    modifier = Modifier.clickable { onPick(step) },
                )
            }
        }
    }
}

@Composable
fun StepRowContent(
    step: ActionStep,
    tag: TagEntity?,
    onMoveUp: () -> Unit,
    canMoveUp: Boolean,
    onMoveDown: () -> Unit,
    canMoveDown: Boolean,
    onDelete: () -> Unit,
    index: Int,
    isOrphan: Boolean,
) = ActionStepRow(step, tag, onMoveUp, !canMoveUp, onMoveDown, !canMoveDown, onDelete, index, isOrphan)()

@Composable
fun TemplateCardContent(template: MagicTemplate) {
    Column(Modifier.padding(16.dp)) {
        Text(template.name, style = MaterialTheme.typography.titleSmall)
        Text(template.blurb, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
fun DeleteConfirmButton(viewModel: TagEditorViewModel, tag: TagEntity, onDone: () -> Unit, showDeleteDialog: MutableState<Boolean>) =
    TextButton({
        viewModel.deleteTag(tag)
        showDeleteDialog.value = false
        onDone()
    }) { with(ActionsScreenContent.DeleteButton) { invoke() } }

@Composable
fun DeleteCancelButton(showDeleteDialog: MutableState<Boolean>) = TextButton({ showDeleteDialog.value = false }) { with(ActionsScreenContent.KeepButton) { invoke() } }

@Composable
fun DeleteDialogTitle(tag: TagEntity) = Text("Delete ${tag.name}?")

@Composable
fun DeleteDialogText() =
    Text("The actions it runs are kept. Any tag, controller button or widget pointing at this Magic Action will stop working.")

/** The icon keys a tag can show, as buttons; the chosen one is marked. */
@Composable
fun IconKeyPicker(iconKeyState: MutableState<String>) {
    Row(Modifier.horizontalScroll(rememberScrollState())) {
        DeviceScreens.iconsByKey.forEach { (key, icon) ->
            IconButton({ iconKeyState.value = key }) {
                Icon(icon, key, tint = if (key == iconKeyState.value) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
    }
}

/** The icon of ButtonLabelContent's icon-and-text labels (the editors' add buttons). */
val buttonIcon get() = Icons.Filled.Add
