/*
 * Applies the stored alias to a tag target through one repository call chosen by kind; instances
 * are invoked directly as suspending functions.
 */
package app.ui

import app.tuya.repo.GoveeRepository
import com.obvera.taprelay.domain.model.TagTarget

class TagAliasAction(
    private val alias: String,
    private val kind: Int,
) : suspend (GoveeRepository, TagTarget) -> Unit {
    override suspend operator fun invoke(repository: GoveeRepository, target: TagTarget) {
        when (kind) {
            0 -> repository.connectDevice(target.deviceId, target.sku, alias)
            1 -> repository.disconnectDevice(target.deviceId, target.sku, alias)
            // Only kind 2 goes through the adapter, and it passes no sku.
            2 -> TagRepositoryAdapterFactory.create(repository).setRoomName(target.deviceId, alias)
            3 -> repository.connectDevice(target.deviceId, target.sku, alias)
            else -> repository.disconnectDevice(target.deviceId, target.sku, alias)
        }
    }
}
