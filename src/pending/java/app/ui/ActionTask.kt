/*
 * Builds click actions for several jobs: registering an execution listener and launching a
 * watcher, saving an input mapping, saving a multi-step or phone action for a tag, and filling
 * webhook fields from a device template. Each constructor decides which fields hold which objects,
 * and invoke casts them back to those types, so a field's meaning depends on kind. Saves run as
 * coroutines in the view model's scope, while UI state changes right away.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import app.devices.ui.SaveMagicAction
import app.devices.ui.SaveMappingTask
import app.devices.ui.SavePhoneAction
import app.devices.ui.TagEditorViewModel
import app.input.ActionEntry
import app.input.InputMapping
import app.model.ActivationMode
import app.model.DeviceTemplate
import app.webhook.WebhookMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import selriRen.TagEntity

// One click handler shared by several screens; kind selects which branch of invoke() runs.
class ActionTask : () -> Unit {

    /**
     * Kinds 0, 2 and 3 are fixed by their constructors. The second constructor passes kind
     * through: 1 saves a mapping, and any value other than 0, 2 or 3 fills template defaults.
     */
    val kind: Int
    /**
     * Cast in invoke to ExecutionListener, TagEditorViewModel or DeviceTemplate, depending on
     * kind.
     */
    val target: Any?
    val extra: Any?
    val first: MutableState<Any?>
    val second: MutableState<Any?>
    val third: Any?
    val fourth: Any?

    constructor(
        executionListener: ExecutionListener,
        coroutineScope: CoroutineScope,
        mutableState: MutableState<Any?>,
        mutableState2: MutableState<Any?>,
        mutableState3: MutableState<Any?>,
        mutableState4: MutableState<Any?>
    ) {
        this.kind = 0
        this.target = executionListener
        this.extra = coroutineScope
        this.first = mutableState
        this.second = mutableState2
        this.third = mutableState3
        this.fourth = mutableState4
    }

    constructor(
        target: Any?,
        mutableState: MutableState<Any?>,
        mutableState2: MutableState<Any?>,
        mutableState3: MutableState<Any?>,
        mutableState4: MutableState<Any?>,
        mutableState5: MutableState<Any?>,
        kind: Int
    ) {
        this.kind = kind
        this.target = target
        this.first = mutableState
        this.second = mutableState2
        this.third = mutableState3
        this.fourth = mutableState4
        // Here extra is the fifth state, which kind 1 sets to false and the template branch fills
        // with the body.
        this.extra = mutableState5
    }

    constructor(
        tagEditorViewModel: TagEditorViewModel,
        tagEntity: TagEntity,
        stepList: SnapshotStateList<*>,
        onDone: () -> Any?,
        mutableState: MutableState<Any?>,
        mutableState2: MutableState<Any?>
    ) {
        this.kind = 2
        this.target = tagEditorViewModel
        this.extra = tagEntity
        // third keeps the live step list; invoke copies it only when the action is saved.
        this.third = stepList
        this.fourth = onDone
        this.first = mutableState
        this.second = mutableState2
    }

    constructor(
        tagEditorViewModel: TagEditorViewModel,
        tagEntity: TagEntity,
        onDone: () -> Any?,
        mutableState: MutableState<Any?>,
        mutableState2: MutableState<Any?>,
        mutableState3: MutableState<Any?>
    ) {
        this.kind = 3
        this.target = tagEditorViewModel
        this.extra = tagEntity
        this.fourth = onDone
        this.first = mutableState
        this.second = mutableState2
        this.third = mutableState3
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                // Registers the listener with a null second argument and clears the first state,
                // then starts an ExecutionWatcher over the other three states in the supplied
                // scope.
                ExecutionRegistry.setup((target as ExecutionListener).listenerId, null)
                ExecutionCache.pending
                first.value = null
                (extra as CoroutineScope).launch(
                    block = ExecutionWatcher(second, third as MutableState<Any?>, fourth as MutableState<Any?>, null)
                )
            }
            1 -> {
                // Nothing happens unless both a mapping and a device are selected.
                val selectedMapping = first.value as InputMapping?
                val selectedDevice = second.value as TagEntity?
                if (selectedMapping != null && selectedDevice != null) {
                    val allEntries = (third as MutableState<Any?>).value as List<ActionEntry>
                    val firstEntry = allEntries.firstOrNull()
                    // With no action entries, the mapping is saved under brand "*" and title "Game
                    // Controller"; otherwise the first entry's title and label are used.
                    val brandId = if (firstEntry != null) firstEntry.title else "*"
                    val title = if (firstEntry != null) firstEntry.label else "Game Controller"

                    val activationMode = (fourth as MutableState<Any?>).value as ActivationMode?

                    val viewModel = target as TagEditorViewModel
                    val sourceKey = selectedMapping.sourceKey
                    val targetKey = selectedMapping.targetKey
                    val targetId = selectedDevice.tagId

                    viewModel.viewModelScope.launch(
                        block = SaveMappingTask(viewModel, brandId, title, sourceKey, targetKey, targetId, activationMode, null)
                    )

                    // The scanner is reset and the flag cleared right after launching, without
                    // waiting for the save to finish.
                    viewModel.resetScanner()
                    (extra as MutableState<Any?>).value = false
                }
            }
            2 -> {
                // The name is trimmed, so "  Lights  " is saved as "Lights".
                val actionName = (first.value as String).trim()
                val actionIcon = second.value as String
                // toList copies the steps, so edits to the state list after the click do not reach
                // the save.
                val steps = (third as SnapshotStateList<*>).toList()
                // Actions saved here always use EXECUTE activation.
                val exportMode = ActivationMode.EXECUTE

                val viewModel = target as TagEditorViewModel
                // The save is launched and onDone is invoked at once, without waiting for the save
                // to complete.
                viewModel.viewModelScope.launch(
                    block = SaveMagicAction(extra as TagEntity, viewModel, actionName, actionIcon, steps, exportMode, null)
                )

                (fourth as () -> Any?).invoke()
            }
            3 -> {
                val actionName = (first.value as String).trim()
                val actionIcon = second.value as String
                // The third state must hold a String setting; any other value fails the cast.
                val actionSetting = (third as MutableState<Any?>).value as String

                val viewModel = target as TagEditorViewModel
                viewModel.viewModelScope.launch(
                    block = SavePhoneAction(extra as TagEntity, null, actionName, actionIcon, actionSetting, viewModel)
                )

                (fourth as () -> Any?).invoke()
            }
            else -> {
                val defaultTemplate = target as DeviceTemplate
                // The method is always reset to POST, while the URL, path and headers are filled
                // from the template only when blank.
                first.value = WebhookMethod.POST

                if ((second.value as String).isBlank()) {
                    val urlHint = defaultTemplate.baseUrl
                    second.value = if (urlHint != "https://") urlHint else ""
                }

                val pathState = third as MutableState<Any?>
                if ((pathState.value as String).isBlank()) {
                    pathState.value = defaultTemplate.path
                }

                // Headers follow the blank-only rule; the body below is always overwritten with
                // the template body.
                val headersState = fourth as MutableState<Any?>
                if ((headersState.value as String).isBlank()) {
                    headersState.value = defaultTemplate.headers
                }

                (extra as MutableState<Any?>).value = defaultTemplate.body
            }
        }
    }
}
