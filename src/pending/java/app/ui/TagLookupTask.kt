/*
 * Looks up the light snapshot of a tag's first target through the provider registered for that
 * target's provider id. It returns null on any failure.
 */
package app.ui

import app.repo.AppContainer
import app.repo.LightSnapshot
import app.tags.TagConfig
import kotlinx.coroutines.CoroutineScope

internal class TagLookupTask(
    private val state: TagConfig,
    private val scope: AppContainer
) : suspend (CoroutineScope) -> LightSnapshot? {

    override suspend fun invoke(coroutineScope: CoroutineScope): LightSnapshot? {
        // Only the first target is looked up. An empty target
        // list returns null.
        val target = state.all().firstOrNull() ?: return null

        // A provider missing for the target's id and any throw from lookup both produce null, so
        // callers see a single failure value.
        return try {
            val provider = scope.providers[target.providerId] ?: return null
            provider.lookup(target.deviceId, target.sku)
        } catch (t: Throwable) {
            null
        }
    }
}
