/*
 * Whether a device is controlled as a plain switch or as climate.
 */
package model

enum class CapabilityMode { SWITCH, CLIMATE }
