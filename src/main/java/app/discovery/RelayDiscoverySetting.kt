package app.discovery

/**
 * Where "Find my PC" asks: the system property taprelay.pc.discovery ("address:port"), which tests
 * set to the stand-in relay's loopback port; unset = a broadcast on [RELAY_DISCOVERY_PORT].
 */
fun relayDiscoverOptions(): DiscoverOptions {
    val setting = System.getProperty("taprelay.pc.discovery") ?: return DiscoverOptions(RELAY_DISCOVERY_PORT)
    return DiscoverOptions(setting.substringAfterLast(':').toInt(), address = setting.substringBeforeLast(':'))
}

/** The relay's discovery port: the first commit names none, this one is chosen here. */
const val RELAY_DISCOVERY_PORT = 47800
