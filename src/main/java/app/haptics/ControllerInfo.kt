package app.haptics

/** A controller's vibration outputs as queried from its input device. */
data class ControllerInfo(
    val deviceId: Int,
    val vendorId: Int,
    val productId: Int,
    val name: String,
    val vibratorIds: List<Int>,
    val amplitudeControlById: Map<Int, Boolean>,
    val usableChannels: Int,
    val outputDeviceKind: OutputDeviceKind
)
