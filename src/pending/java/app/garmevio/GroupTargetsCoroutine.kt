/*
 * Gathers the control capabilities of a tag's targets. It passes each provider's (deviceId, sku)
 * pairs to that provider's saveAll and merges the results into one. It returns null on any
 * exception or when nothing comes back.
 */
package app.garmevio

import control.ControlCapabilities
import selriRen.TagEntity

private suspend fun GarmeVioViewModel.groupTargets(
    device: TagEntity,
): ControlCapabilities? =
    runCatching {
        val capabilities =
            device.targets()
                .groupBy { it.providerId }
                .flatMap { (providerId, targets) ->
                    val repo = repository.providers[providerId]
                    // A provider with no registered repository adds nothing here and does not
                    // fail.
                    repo?.saveAll(
                        targets.map { Pair(it.deviceId, it.sku) },
                    ).orEmpty()
                }
        capabilities.reduceOrNull { acc, capability -> merge(acc, capability) }
    }.getOrNull()
