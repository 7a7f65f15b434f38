package app.garmevio

import app.model.ActionType
import app.model.TargetType
import app.tuya.repo.GoveeRepository
import com.obvera.taprelay.domain.model.TagTarget

/**
 * Builds a command for runCommand that sends one value to the target: kind 3 runs its scene, 4 sets
 * the brightness percent and any other kind the colour (RGB).
 */
internal fun deviceCommand(
    value: Int,
    kind: Int,
): suspend (GoveeRepository, TagTarget) -> Unit = { repository, target ->
    when (kind) {
        3 -> repository.sendRequest(target.deviceId, TargetType.SCENE, target.sku, ActionType.RUN_SCENE, 1, null, null, target.name)
        4 -> repository.setBrightness(target.deviceId, target.sku, value)
        else -> repository.setColor(target.deviceId, target.sku, value)
    }
}

/** Builds a command for runCommand that sets an air conditioner's fan level (kind 3) or its mode. */
internal fun settingCommand(
    value: String,
    kind: Int,
): suspend (GoveeRepository, TagTarget) -> Unit = { repository, target ->
    if (kind == 3) repository.connectDevice(target.deviceId, target.sku, value) else repository.disconnectDevice(target.deviceId, target.sku, value)
}
