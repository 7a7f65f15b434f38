/*
 * Turns the tag editor's current state into a TagEntity, stores it in the tag repository, then
 * moves the wizard to DONE. The editor state is marked busy first and cleared again on every
 * return shown, including both early exits for a missing scene or an empty target list. If the tag
 * already has an entity, that entity is copied, so fields this code does not set keep their stored
 * values. Otherwise a fresh entity is built and then overwritten field by field.
 */
package app.devices.ui

import com.obvera.taprelay.domain.model.TagTarget
import app.devices.model.category
import app.devices.model.provider
import app.model.ActionType
import app.model.TargetType
import selriRen.TagEntity

suspend fun saveTag(viewModel: TagEditorViewModel) {
    val editor = viewModel.editorState
    val current = editor.value
    // Without a tag ID nothing is saved and busy is never set.
    val tagId = current.tagId ?: return
    editor.value = current.copy(busy = true)
    val existing = viewModel.container.tagRepository.getTag(tagId)
    // Any target type other than SCENE is saved as a DEVICE tag.
    val entity = when (current.targetType) {
        TargetType.SCENE -> {
            val scene = current.scene ?: run {
                editor.value = editor.value.copy(busy = false)
                return
            }
            // The scene tag takes its provider from the scene. Its window times and off action are
            // stored only while the time condition is enabled; otherwise they are written as null,
            // so old values are cleared.
            val provider = scene.provider
            (existing ?: TagEntity(
                tagId = tagId,
                friendlyName = "",
                iconKey = current.iconKey,
                providerId = provider,
                deviceId = scene.id,
                deviceSku = "tuya_scene",
                actionType = ActionType.RUN_SCENE,
            )).copy(
                friendlyName = if (current.name.isNotBlank()) current.name else scene.name,
                iconKey = current.iconKey,
                providerId = provider,
                deviceId = scene.id,
                deviceSku = "tuya_scene",
                actionType = ActionType.RUN_SCENE,
                targetType = TargetType.SCENE,
                modifiedAt = System.currentTimeMillis(),
                timeConditionEnabled = current.timeConditionEnabled,
                startHour = if (current.timeConditionEnabled) current.startHour else null,
                startMinute = if (current.timeConditionEnabled) current.startMinute else null,
                endHour = if (current.timeConditionEnabled) current.endHour else null,
                endMinute = if (current.timeConditionEnabled) current.endMinute else null,
                offActionType = if (current.timeConditionEnabled) current.offActionType else null,
            )
        }
        else -> {
            // Multi-selection wins. With none, the single chosen device is used, and with neither
            // the list is empty and saving stops below.
            val targets = current.selectedDevices.ifEmpty {
                current.device?.let { listOf(it) }.orEmpty()
            }
            val primary = targets.firstOrNull() ?: run {
                editor.value = editor.value.copy(busy = false)
                return
            }
            // Example: targets [other light, Nortano fan], action TOGGLE_FAN_SPEED, fanLevel 3.
            // The entity's own fanLevel becomes 3 even though the primary light is not Nortano,
            // because some target is, and the fan as an additional target also gets 3.
            val anyNortano = targets.any { it.provider == "nortano" }
            val deviceAction = current.action
            // Fan speed is only stored for Nortano targets.
            val fanData = if (
                anyNortano &&
                (current.action == ActionType.TOGGLE_FAN_SPEED || current.wantsFanSpeed)
            ) {
                // The primary gets the fan level when any target is Nortano. An additional target
                // gets it only if it is Nortano itself.
                current.fanLevel
            } else {
                null
            }
            // Every target after the first becomes an additional target; the first fills the
            // entity's own provider, device and SKU fields.
            val additional = targets.drop(1).map { t ->
                TagTarget(
                    providerId = t.provider,
                    deviceId = t.id,
                    sku = t.category,
                    name = t.name,
                    fanLevel = if (t.provider == "nortano" &&
                        (current.action == ActionType.TOGGLE_FAN_SPEED || current.wantsFanSpeed)
                    ) {
                        current.fanLevel
                    } else {
                        null
                    },
                )
            }
            (existing ?: TagEntity(
                tagId = tagId,
                friendlyName = "",
                iconKey = current.iconKey,
                providerId = primary.provider,
                deviceId = primary.id,
                deviceSku = primary.category,
                actionType = deviceAction,
            )).copy(
                friendlyName = if (current.name.isNotBlank()) current.name else primary.name,
                iconKey = current.iconKey,
                providerId = primary.provider,
                deviceId = primary.id,
                deviceSku = primary.category,
                actionType = deviceAction,
                targetType = TargetType.DEVICE,
                brightnessPercent = if (current.wantsBrightness) current.brightnessPercent else null,
                colorRgb = if (current.wantsColor) current.colorRgb else null,
                additionalTargets = additional,
                modifiedAt = System.currentTimeMillis(),
                timeConditionEnabled = current.timeConditionEnabled,
                startHour = if (current.timeConditionEnabled) current.startHour else null,
                startMinute = if (current.timeConditionEnabled) current.startMinute else null,
                endHour = if (current.timeConditionEnabled) current.endHour else null,
                endMinute = if (current.timeConditionEnabled) current.endMinute else null,
                offActionType = if (current.timeConditionEnabled) current.offActionType else null,
                fanLevel = fanData,
            )
        }
    }
    // The DONE step is reached only after the insert returns.
    viewModel.container.tagRepository.insert(entity)
    editor.value = editor.value.copy(step = WizardStep.DONE, busy = false)
}
