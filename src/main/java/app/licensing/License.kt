package app.licensing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/** A licence as the home screen reads it: its type ("trial", ...) and when it ends (0 = never). */
class License(@JvmField val type: String, @JvmField val expiresAt: Long) {
    companion object {
        /** The licence source. No licence server can be reached here, so it always refuses: no licence. */
        val current: Flow<License?> = flowOf(null)
    }
}
