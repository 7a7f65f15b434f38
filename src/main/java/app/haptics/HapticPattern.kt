/*
 * Groups per-side channel patterns under an id, family and envelope.
 */
package app.haptics

data class HapticPattern(
    val id: String,
    val family: HapticFamily,
    val envelope: HapticEnvelope,
    val channels: List<HapticChannelPattern>
) {
    /**
     * Largest count of positive amplitudes within one channel, or 0 with no channels.
     */
    val maxActiveChannels: Int
        get() = channels.maxOfOrNull { pattern -> pattern.amplitudes.count { it > 0 } } ?: 0
}
