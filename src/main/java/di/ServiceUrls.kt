package di

/**
 * The base URLs of the clouds the app commands; null means the real service. The setting is the
 * system properties taprelay.tuya.url, taprelay.govee.url and taprelay.nortano.url, which tests
 * and the launcher set to point the app at the stand-ins in stubs/.
 */
data class ServiceUrls(
    val tuya: String? = System.getProperty("taprelay.tuya.url"),
    val govee: String? = System.getProperty("taprelay.govee.url"),
    val nortano: String? = System.getProperty("taprelay.nortano.url"),
)
