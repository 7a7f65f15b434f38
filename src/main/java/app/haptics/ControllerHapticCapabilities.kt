/*
 * Bundles one input device's identity with its vibrator ids (entries may be null), per-id
 * amplitude support, usable channel count and API strategy.
 */
package app.haptics

data class ControllerHapticCapabilities(
    val inputDeviceId: Int,
    val vendorId: Int,
    val productId: Int,
    val deviceName: String,
    val vibratorIds: List<Int?>,
    val amplitudeControlById: Map<Int, Boolean>,
    val usableChannels: Int,
    val apiStrategy: HapticApiStrategy,
    val channelIdentitiesValidated: Boolean = false
)
