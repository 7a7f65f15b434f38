/*
 * Runs one of four repository operations on a tag's target, chosen by kind. Kind 0 reads the
 * device's raw state through an adapter, 1 and 2 enable or disable it by device id and sku, and
 * any other value applies an action through RepositoryHelpers.
 */
package app.ui

import app.actions.ActionType
import app.actions.TargetType
import app.common.RepositoryHelpers
import app.tuya.repo.GoveeRepository
import com.obvera.taprelay.domain.model.TagTarget

class TagActionHandler(
    private val kind: Int,
) {
    suspend operator fun invoke(repository: GoveeRepository, target: TagTarget) {
        when (kind) {
            // A new adapter is built over the repository on every call.
            0 -> {
                val nortanoRepo = TagRepositoryAdapterFactory.create(repository)
                val deviceId = target.deviceId
                nortanoRepo.getRawState(deviceId)
            }
            1 -> {
                val deviceId = target.deviceId
                val sku = target.sku
                repository.setEnabled(deviceId, sku, true)
            }
            2 -> {
                val deviceId = target.deviceId
                val sku = target.sku
                repository.setEnabled(deviceId, sku, false)
            }
            else -> {
                val deviceId = target.deviceId
                val targetType = TargetType.DEVICE
                val actionType = ActionType.TURN_ON
                RepositoryHelpers.applyAction(repository, deviceId, target.sku)
            }
        }
    }
}
