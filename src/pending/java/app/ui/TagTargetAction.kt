package app.ui

import app.tuya.repo.GoveeRepository
import com.obvera.taprelay.domain.model.TagTarget

class TagTargetAction(
    private val value: Int,
    private val kind: Int,
) : suspend (GoveeRepository, TagTarget) -> Unit {
    override suspend operator fun invoke(repository: GoveeRepository, target: TagTarget) {
        // Kinds 0, 3, 5 and any unlisted kind call setColor, and 2 and 4 call setBrightness. Only kind
        // 1 goes through the adapter, and it omits sku.
        when (kind) {
            0 -> repository.setColor(target.deviceId, target.sku, value)
            1 -> TagRepositoryAdapterFactory.create(repository).updateTargetTemp(target.deviceId, value)
            2 -> repository.setBrightness(target.deviceId, target.sku, value)
            3 -> repository.setColor(target.deviceId, target.sku, value)
            4 -> repository.setBrightness(target.deviceId, target.sku, value)
            5 -> repository.setColor(target.deviceId, target.sku, value)
            else -> repository.setColor(target.deviceId, target.sku, value)
        }
    }
}
