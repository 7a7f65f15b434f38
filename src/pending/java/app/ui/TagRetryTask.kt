/*
 * Runs one provider action against every target of a tag, counting successes and keeping only the
 * first failure message. If at least one target succeeds, it records the tag in the dispatcher
 * with a timeout and the current time, then returns true with "name: label". Otherwise it returns
 * false with the first error or a generic message.
 */
package app.ui

import com.obvera.taprelay.domain.model.TagTarget
import app.providers.SmartHomeProvider
import app.repo.ApiException
import app.repo.AppContainer
import app.repo.ConnectionState
import app.tags.TagConfig
import kotlinx.coroutines.CoroutineScope

internal class TagRetryTask(
    private val pendingTargets: TagConfig,
    private val serviceRegistry: AppContainer,
    private val serviceAction: suspend (SmartHomeProvider, TagTarget) -> Any?,
    private val timeoutOverride: Int?,
    private val label: String
) : suspend (CoroutineScope) -> Pair<Boolean, String> {

    override suspend fun invoke(scope: CoroutineScope): Pair<Boolean, String> {
        var defaultMessage = "Something went wrong. Try again."
        var offline: ConnectionState? = null
        var successCount = 0
        var firstError: String? = null

        val iter = pendingTargets.all().iterator()
        while (iter.hasNext()) {
            val target = iter.next()
            val provider = serviceRegistry.providers[target.providerId]
            if (provider == null) {
                // Only the first failure sets the message, so later errors never replace it. A
                // missing provider counts as a failure, but the loop still moves on to the
                // remaining targets.
                if (firstError == null) {
                    offline = ConnectionState.OFFLINE
                    firstError = "That smart-home service isn't connected."
                }
                continue
            }

            try {
                serviceAction(provider, target)
                successCount++
            } catch (ex: ApiException) {
                if (firstError == null) {
                    firstError = ex.reason.message
                }
            } catch (ex: Exception) {
                if (firstError == null) {
                    offline = ConnectionState.OFFLINE
                    firstError = "Something went wrong. Try again."
                }
            }
        }

        // A single success is enough for a true result, even if every other target failed. A
        // non-null timeoutOverride takes priority over the tag's defaultTimeout.
        if (successCount > 0) {
            val timeout = timeoutOverride ?: pendingTargets.defaultTimeout
            serviceRegistry.dispatcher.update(pendingTargets.id, timeout, System.currentTimeMillis())
            return Pair(true, pendingTargets.name + ": " + label)
        }

        val b = false
        if (firstError == null) {
            offline = ConnectionState.OFFLINE
        } else {
            defaultMessage = firstError
        }
        return Pair(b, defaultMessage)
    }
}
