/*
 * Builds a runCommand command that sets each target's enabled flag through the repository.
 */
package app.garmevio

import app.tuya.repo.GoveeRepository
import com.obvera.taprelay.domain.model.TagTarget

internal fun saveTagRunner(
    enabled: Boolean,
): suspend (GoveeRepository, TagTarget) -> Unit = { repository, target ->
    repository.setEnabled(target.deviceId, target.sku, enabled)
}
