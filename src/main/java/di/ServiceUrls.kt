package di

/**
 * The base URLs of the clouds the app commands; null means the real service. Tests and the
 * launcher point them at the stand-ins in stubs/.
 */
data class ServiceUrls(
    val tuya: String? = null,
    val govee: String? = null,
    val nortano: String? = null,
)
