/*
 * Runs one UI callback, chosen by the caseIndex fixed at construction. Each invoke runs a single
 * branch: it calls a view-model method, sets a state value, or launches a suspend action in
 * viewModelScope. Several cases rewrite editorState, the wizard state, by copying its current
 * value and writing the copy back. Any index outside 0 to 28 restarts the wizard.
 */
package app.devices.ui

import androidx.lifecycle.viewModelScope
import app.model.ActionType
import app.model.TargetType
import app.devices.model.type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.text.isBlank as isBlankOrEmpty

class ViewModelActions(
    private val viewModel: TagEditorViewModel,
    private val caseIndex: Int
) : Function0Type {
    override fun invoke() {
        when (caseIndex) {
            // Cases 0 and 1 differ only in the flag passed to connectSelectedTag, and the pairs
            // 6/7, 8/9 and 15/16 also share one action.
            0 -> viewModel.connectSelectedTag(true)
            1 -> viewModel.connectSelectedTag(false)
        2 -> viewModel.container.scanner.stop()
        3 -> viewModel.advanceFlow()
        4 -> viewModel.pendingTag.value = null
        5 -> viewModel.actionHandler.cancel()
        6 -> viewModel.clearDialog()
        7 -> viewModel.clearDialog()
        8 -> viewModel.selectedTag.value = null
        9 -> viewModel.selectedTag.value = null
        // Launched actions run in viewModelScope, so invoke returns before they finish and they
        // are cancelled along with the view model.
        10 -> viewModel.viewModelScope.launch { ReloadCoroutine(viewModel).invoke() }
        11 -> viewModel.resetUiState()
        12 -> {
            val s = viewModel.editorState
            // Returns the scan to READY, clears the device being discovered and enables
            // overwriting; case 13 does the same but leaves allowOverwrite as it was.
            s.value = s.value.copy(
                    scanPhase = ScanPhase.READY,
                    allowOverwrite = true,
                    discovering = null
                )
            }
        13 -> {
            val s = viewModel.editorState
            s.value = s.value.copy(scanPhase = ScanPhase.READY, discovering = null)
            }
        14 -> viewModel.advanceFlow()
            15 -> viewModel.startScan()
            16 -> viewModel.startScan()
            17 -> viewModel.viewModelScope.launch { RefreshTagTargets(viewModel).invoke() }
            18 -> viewModel.resetUiState()
            19 -> {
                val s = viewModel.editorState
                val selected = s.value.selectedDevices
                // An empty selection leaves the state unchanged and starts no grouping.
                if (selected.isNotEmpty()) {
                    // For example, devices of type "nortano" and "bulb" give false, and a single
                    // "nortano" device gives true.
                    val allNortano = selected.all { it.type == "nortano" }
                    // The actions at ordinals 6 and 7 fall back to TOGGLE; ordinal 7 only when not every device is a Nortano unit
                    val stepNeeded = when (s.value.action.ordinal) {
                        6 -> true
                        7 -> !allNortano
                        else -> false
                    }
                    // The first selected device becomes the target device, and the wizard moves to
                    // PICK_ACTION with a DEVICE target.
                    s.value = s.value.copy(
                        step = WizardStep.PICK_ACTION,
                        targetType = TargetType.DEVICE,
                        device = selected.first(),
                        action = if (stepNeeded) ActionType.TOGGLE else s.value.action,
                        iconKey = when {
                            // An all-Nortano selection forces the "air" icon. Otherwise a leftover
                            // "air" icon reverts to "lamp".
                            allNortano -> "air"
                            s.value.iconKey == "air" -> "lamp"
                            else -> s.value.iconKey
                        },
                        name = if (s.value.name.isBlankOrEmpty()) {
                            // A name is filled in only when the current one is blank: one device
                            // gives its own name, and three devices whose first is named Hall give
                            // "Hall +2".
                            if (selected.size == 1) selected.first().name else selected.first().name + " +" + (selected.size - 1)
                        } else {
                            s.value.name
                        },
                        fanLevels = if (allNortano) s.value.fanLevels else emptyList()
                    )
                    // Grouping starts only after the state above is written, and only for
                    // all-Nortano selections, which also keep their fanLevels.
                    if (allNortano) {
                        viewModel.viewModelScope.launch { GroupTagsSuspend(viewModel, selected).invoke() }
                    }
                }
            }
            20 -> {
                val s = viewModel.editorState
                // With no multi-selection this falls back to the single device, or to an empty
                // list when that is null too.
                val selected = s.value.selectedDevices.ifEmpty { s.value.device?.let { listOf(it) } ?: emptyList() }
                s.value = s.value.copy(
                    step = when {
                        // All-Nortano selections go to NAME even when color or brightness is
                        // wanted. An empty list never takes this branch.
                        selected.isNotEmpty() && selected.all { it.type == "nortano" } -> WizardStep.NAME
                        s.value.wantsColor || s.value.wantsBrightness -> WizardStep.TUNE
                        else -> WizardStep.NAME
                    }
                )
            }
            // Cases 21 and 22 differ only in the flag passed to setTagEnabled.
            21 -> viewModel.setTagEnabled(false)
            22 -> viewModel.setTagEnabled(true)
            23 -> {
                val s = viewModel.editorState
                // Jumps straight to NAME no matter what devices are selected or what tuning is
                // wanted, unlike case 20.
                s.value = s.value.copy(step = WizardStep.NAME)
            }
            // Only this launch asks for Dispatchers.IO; the other launches use the scope's default
            // main dispatcher.
            24 -> viewModel.viewModelScope.launch(Dispatchers.IO) { RelayPoller(viewModel).invoke() }
            25 -> viewModel.viewModelScope.launch { ClearStatusAction(viewModel).invoke() }
        26 -> viewModel.viewModelScope.launch { ResetFormJob(viewModel).invoke() }
            27 -> viewModel.viewModelScope.launch { ClearNoticeAction(viewModel).invoke() }
            28 -> viewModel.viewModelScope.launch { ClearErrorAction(viewModel).invoke() }
            else -> {
                // For example, caseIndex 29 or -1 lands here and replaces the whole state object
                // instead of copying it, so every field other than active and step takes the
                // WizardState default.
                viewModel.editorState.value = WizardState(active = true, step = WizardStep.SCAN)
            }
        }
    }
}
