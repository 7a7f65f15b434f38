package app.devices.ui

/** Which providers are connected, with their device and scene counts, for the home screen. */
class ConnectionsState(
    @JvmField val goveeConnected: Boolean = false,
    @JvmField val goveeDeviceCount: Int = 0,
    @JvmField val tuyaConnected: Boolean = false,
    @JvmField val tuyaDeviceCount: Int = 0,
    @JvmField val tuyaSceneCount: Int = 0,
    @JvmField val nortanoConnected: Boolean = false,
    @JvmField val nortanoDeviceCount: Int = 0,
    @JvmField val haConnected: Boolean = false,
    @JvmField val haEntityCount: Int = 0,
)
