package app.devices.ui

import action.resolveDeviceAction
import com.obvera.taprelay.domain.model.TagTarget
import control.ActionType
import control.TargetType
import selriRen.TagEntity

/**
 * Builds a TagEntity from the editor state and stores it. A stored tag with the same id is the
 * base, so fields not set here keep their stored values.
 */
suspend fun saveTag(viewModel: TagEditorViewModel) {
    val editor = viewModel.editorState
    val current = editor.value
    // With no tag id, nothing is saved and the editor state is left unchanged.
    val tagId = current.tagId ?: return
    editor.value = current.copy(busy = true)
    val existing = viewModel.container.tagRepository.getTagById(tagId)
    // In both branches a disabled time condition stores null start, end and fallback, so earlier
    // times are cleared.
    val entity = when (current.targetType) {
        TargetType.SCENE -> {
            val scene = current.scene ?: return
            // A new entity is built only when none is stored. The copy below overwrites the fields
            // it names, so the constructor values matter only for fields the copy leaves out.
            val provider = scene.provider
            (existing ?: TagEntity(
                tagId = tagId,
                label = "",
                targetIcon = current.iconKey,
                provider = provider,
                targetId = scene.id,
                targetCategory = "tuya_scene",
                actionType = ActionType.RUN_SCENE,
                targetType = TargetType.SCENE,
            )).copy(
                label = if (current.name.isNotBlank()) current.name else scene.name,
                targetIcon = current.iconKey,
                provider = provider,
                targetId = scene.id,
                targetCategory = "tuya_scene",
                actionType = ActionType.RUN_SCENE,
                targetType = TargetType.SCENE,
                updatedAt = System.currentTimeMillis(),
                timeConditionEnabled = current.timeConditionEnabled,
                timeStartHour = if (current.timeConditionEnabled) current.timeStartHour else null,
                timeStartMinute = if (current.timeConditionEnabled) current.timeStartMinute else null,
                timeEndHour = if (current.timeConditionEnabled) current.timeEndHour else null,
                timeEndMinute = if (current.timeConditionEnabled) current.timeEndMinute else null,
                timeFallbackAction = if (current.timeConditionEnabled) current.timeFallbackAction else null,
                extra = current.extra,
            )
        }
        else -> {
            // selectedDevices takes priority; a single device is the fallback, and no device at
            // all means nothing is saved.
            val targets = current.selectedDevices.ifEmpty {
                current.device?.let { listOf(it) }.orEmpty()
            }
            // The first target fills the main columns; the others go to additionalTargets.
            val primary = targets.firstOrNull() ?: return
            val anyNortano = targets.any { it.provider == "nortano" }
            val deviceAction = resolveDeviceAction(current.offActionType)
            // Fan speed is only stored for Nortano targets.
            val fanData = if (
                anyNortano &&
                (current.offActionType == ActionType.TOGGLE_FAN_SPEED || current.wantsFanSpeed)
            ) {
                // The primary gets the fan level when any target is Nortano. An additional target
                // gets it only if it is Nortano itself.
                current.fanLevel
            } else {
                null
            }
            // drop(1) skips the primary, so a single target stores an empty additionalTargets
            // list.
            val additional = targets.drop(1).map { t ->
                TagTarget(
                    provider = t.provider,
                    targetId = t.id,
                    targetCategory = t.category,
                    targetName = t.name,
                    fanSpeedPercent = if (t.provider == "nortano" &&
                        (current.offActionType == ActionType.TOGGLE_FAN_SPEED || current.wantsFanSpeed)
                    ) {
                        current.fanLevel
                    } else {
                        null
                    },
                )
            }
            (existing ?: TagEntity(
                tagId = tagId,
                label = "",
                targetIcon = current.iconKey,
                provider = primary.provider,
                targetId = primary.id,
                targetCategory = primary.category,
                actionType = deviceAction,
                targetType = TargetType.DEVICE,
            )).copy(
                label = if (current.name.isNotBlank()) current.name else primary.name,
                targetIcon = current.iconKey,
                provider = primary.provider,
                targetId = primary.id,
                targetCategory = primary.category,
                actionType = deviceAction,
                targetType = TargetType.DEVICE,
                brightnessPercent = if (current.brightnessEnabled) current.brightnessPercent else null,
                colorRgb = if (current.colorEnabled) current.colorRgb else null,
                additionalTargets = additional,
                updatedAt = System.currentTimeMillis(),
                timeConditionEnabled = current.timeConditionEnabled,
                timeStartHour = if (current.timeConditionEnabled) current.timeStartHour else null,
                timeStartMinute = if (current.timeConditionEnabled) current.timeStartMinute else null,
                timeEndHour = if (current.timeConditionEnabled) current.timeEndHour else null,
                timeEndMinute = if (current.timeConditionEnabled) current.timeEndMinute else null,
                timeFallbackAction = if (current.timeConditionEnabled) current.timeFallbackAction else null,
                fanSpeedPercent = fanData,
                extra = current.extra,
            )
        }
    }
    viewModel.container.tagRepository.insertTag(entity)
    // The wizard reaches DONE only after the insert has completed.
    editor.value = editor.value.copy(step = WizardStep.DONE, busy = false)
}
