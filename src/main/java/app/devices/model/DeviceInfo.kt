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

/** What the device-row card reads: a Govee group's sku names its group kind ("SameModeGroup"). */
val DeviceInfo.group: String get() = sku

/** The device-row card marks a device that dims neither nor changes colour "on/off only". */
val DeviceInfo.controllable: Boolean get() = supportsBrightness
val DeviceInfo.rumble: Boolean get() = supportsColor
