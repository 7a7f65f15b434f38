package standin

import org.junit.rules.ExternalResource

/**
 * A class rule for tests that drive the app's own container: points the app at [server] through its setting,
 * the system property [property] that the container reads when the app starts, then clears it and stops the server.
 */
class PointTheAppAt(private val server: StandInServer, private val property: String, private val path: String = "") :
    ExternalResource() {
    override fun before() {
        System.setProperty(property, server.url + path)
    }

    override fun after() {
        System.clearProperty(property)
        server.close()
    }

    companion object {
        /** Points the app's Govee client at [server], under the API path the client calls. */
        fun govee(server: GoveeCloudStandIn) = PointTheAppAt(server, "taprelay.govee.url", "/router/api/v1")
    }
}

/** A Govee cloud stand-in for the key "govee-key" that holds one H6008 light, [name] at [id]. */
fun goveeWithLight(id: String, name: String) =
    GoveeCloudStandIn("govee-key").apply { devices[id] = GoveeCloudStandIn.Device("H6008", id, name) }
