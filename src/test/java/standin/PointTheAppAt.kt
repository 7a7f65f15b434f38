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
}
