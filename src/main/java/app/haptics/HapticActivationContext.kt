/*
 * Describes what set off a haptic: its source, plus an optional device id, physical input and
 * mapping identity.
 */
package app.haptics

import app.logging.HapticInputSource

data class HapticActivationContext(
    val source: HapticInputSource,
    val inputDeviceId: Int = -1,
    val physicalInput: String? = null,
    val mappingIdentity: String? = null
)
