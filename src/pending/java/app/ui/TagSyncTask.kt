/*
 * Gathers the control capabilities of all of a tag's targets and merges them into the single set
 * they all share. Targets are grouped by provider id, and each registered provider's saveAll is
 * called once with its (device id, sku) pairs. The returned capabilities are collected and folded
 * pairwise into one result. Any throw along the way, or an empty collection, gives null.
 */
package app.ui

import com.obvera.taprelay.domain.model.TagTarget
import app.repo.AppContainer
import app.repo.CapabilityMode
import app.repo.ControlCapabilities
import app.tags.TagConfig
import kotlinx.coroutines.CoroutineScope

internal class TagSyncTask(
    private val pendingTargets: TagConfig,
    private val serviceRegistry: AppContainer
) : suspend (CoroutineScope) -> ControlCapabilities? {

    override suspend fun invoke(scope: CoroutineScope): ControlCapabilities? {
        return try {
            val list1 = pendingTargets.all()
            // LinkedHashMap keeps providers in the order their targets first appear, so both the
            // saveAll calls and the fold follow that order.
            val map = LinkedHashMap<String, MutableList<TagTarget>>()
            for (target in list1) {
                val providerId = target.providerId
                map.getOrPut(providerId) { ArrayList() }.add(target)
            }
            val list = ArrayList<ControlCapabilities>()
            val groups = map.entries.iterator()
            val collected: MutableList<ControlCapabilities> = list
            runBlockingGroups(groups, collected)
        } catch (e: Throwable) {
            null
        }
    }

    private suspend fun runBlockingGroups(
        groups: Iterator<Map.Entry<String, List<TagTarget>>>,
        collected: MutableList<ControlCapabilities>
    ): ControlCapabilities? {
        while (groups.hasNext()) {
            val entry = groups.next()
            val key = entry.key
            val value = entry.value

            // Groups whose provider is not registered are skipped and add nothing to the
            // collection.
            val serviceEntry = serviceRegistry.providers[key]
            val list = if (serviceEntry != null) {
                val list1 = ArrayList<Pair<String, String>>(value.size)
                for (target in value) {
                    list1.add(Pair(target.deviceId, target.sku))
                }
                serviceEntry.saveAll(list1)
            } else {
                null
            }
            collected.addAll(list ?: emptyList())
        }

        // Keep only what every target supports; differing modes fall back to a switch
        val iterator = collected.iterator()
        if (!iterator.hasNext()) {
            return null
        }

        // The first result seeds the fold, so a single result is returned unchanged.
        var merged: ControlCapabilities = iterator.next()
        while (iterator.hasNext()) {
            val next = iterator.next()
            val current = merged

            var mode = current.mode
            if (mode != next.mode) {
                mode = CapabilityMode.SWITCH
            }

            // Each flag stays true only if both sides have it, so one target without colour
            // support turns colour off for the merged result.
            val supportsBrightness = current.supportsBrightness && next.supportsBrightness
            val supportsColor = current.supportsColor && next.supportsColor
            val supportsColorTemperature = current.supportsColorTemperature && next.supportsColorTemperature
            val supportsScenes = current.supportsScenes && next.supportsScenes

            val list = ArrayList<String>()
            // Scenes and effects are intersected in the current list's order; for example, [a, b,
            // c] with [c, a] gives [a, c].
            for (s in current.scenes) {
                if (next.scenes.contains(s)) {
                    list.add(s)
                }
            }

            val list1 = ArrayList<String>()
            for (s in current.effects) {
                if (next.effects.contains(s)) {
                    list1.add(s)
                }
            }

            merged = ControlCapabilities(
                mode,
                supportsBrightness,
                supportsColor,
                supportsColorTemperature,
                supportsScenes,
                list,
                list1
            )
        }

        return merged
    }
}
