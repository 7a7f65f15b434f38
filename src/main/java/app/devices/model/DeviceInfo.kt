package app.devices.model

/** A device a provider lists: its id and model/DP code (sku), where it comes from and what it supports. */
data class DeviceInfo(
    val id: String,
    val sku: String,
    val name: String,
    val source: String,
    val supportsBrightness: Boolean,
    val supportsColor: Boolean,
    val online: Boolean,
)

/** The provider a device comes from, as the wizard matches it ('nortano', ...). */
val DeviceInfo.type: String get() = source

/** The wizard's names for the same fields: provider = source, category/group = sku (Govee groups: "SameModeGroup"), controllable/rumble = brightness/colour support. */
val DeviceInfo.provider: String get() = source
val DeviceInfo.category: String get() = sku
val DeviceInfo.group: String get() = sku
val DeviceInfo.controllable: Boolean get() = supportsBrightness
val DeviceInfo.rumble: Boolean get() = supportsColor
