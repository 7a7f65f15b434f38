/*
 * Reads the light snapshot of a tag's first target. It returns null when that provider isn't
 * connected or the fetch throws.
 */
package app.garmevio

import control.LightSnapshot
import selriRen.TagEntity

private suspend fun GarmeVioViewModel.sendFirstTarget(
    device: TagEntity,
): LightSnapshot? {
    val target = device.targets().first()
    return runCatching {
        val repo = repository.providers[target.providerId] ?: return null
        repo.fetchSnapshot(target.deviceId, target.sku)
    }.getOrNull()
}
