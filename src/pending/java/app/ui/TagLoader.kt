/*
 * Fetches the state of the device behind a tag, by its deviceId, through the repository when
 * invoked as a suspend function.
 */
package app.ui

import app.data.DeviceState
import app.tuya.repo.NortanoRepository
import com.obvera.taprelay.domain.model.TagTarget
import kotlinx.coroutines.CoroutineScope

internal class TagLoader(private val repository: NortanoRepository, private val tag: TagTarget) : suspend (CoroutineScope) -> DeviceState? {
    // Any failure while loading yields null.
    override suspend fun invoke(scope: CoroutineScope): DeviceState? = runCatching { repository.getDeviceState(tag.deviceId) }.getOrNull()
}
