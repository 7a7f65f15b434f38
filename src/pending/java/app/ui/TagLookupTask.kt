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
        // Only the first target is looked up. first() sits outside the try, so an empty target
        // list throws instead of returning null.
        val target = state.all().first()

        return try {
            // A missing provider and a failed lookup both give null.
            val provider = scope.providers[target.providerId] ?: return null
            provider.lookup(target.deviceId, target.sku)
        } catch (t: Throwable) {
            null
        }
    }
}
