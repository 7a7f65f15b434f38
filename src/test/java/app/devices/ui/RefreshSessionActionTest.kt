/*
 * Checks that RefreshSessionAction tears down a paired relay session and a stored login. Each test
 * installs a RelayClient on the container's relayProvider and invokes the action once through a
 * new AodViewModel. It then inspects what the relay or the credential store shows afterwards. The
 * first test pairs for real through loopback discovery. The second answers every request with 401
 * and records the Authorization headers it receives.
 */
package app.devices.ui

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.continuations.Failed
import app.continuations.RelayClient
import app.continuations.discoverRelays
import app.discovery.DiscoverOptions
import app.tuya.storage.TuyaStore
import app.tuya.storage.toCredentialFlow
import com.obvera.taprelay.TapRelayApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.sun.net.httpserver.HttpExchange
import standin.PcRelayStandIn
import standin.StandInServer

@RunWith(AndroidJUnit4::class)
class RefreshSessionActionTest {
    /**
     * The application instance whose container supplies the relayProvider, httpClient and
     * tuyaConfig that both tests set up.
     */
    private val app = ApplicationProvider.getApplicationContext<TapRelayApplication>()

    /** The paired relay is unpaired with its own token (not the owner id), and the Smart Life login is forgotten. */
    @Test
    fun unpairsThePairedRelayAndForgetsTheSmartLifeLogin() = PcRelayStandIn("482913").use { relay ->
        runBlocking {
            val container = app.container
            // single() fails the test unless discovery returns exactly one relay.
            val found = discoverRelays(DiscoverOptions(relay.discoveryPort, 1000, "127.0.0.1")).single()
            val baseUrl = "http://${found.host}:${found.port}"
            // Pairs with an empty token and the relay's code, and getOrThrow turns a failed result
            // into a test error. The returned token is the one the action must use to unpair.
            val paired = RelayClient(container.httpClient, baseUrl, "", "phone").request("482913").getOrThrow()
            // Installing a client that holds the paired token is what makes the relay count as
            // paired when the action runs.
            container.relayProvider.client = RelayClient(container.httpClient, baseUrl, paired.token, "phone")
            val config = container.tuyaConfig
            // Encoded credentials are written only so there is a login to forget; their values do
            // not matter.
            TuyaStore.forStoreId(config.storeId).saveCredentials(config.encoder.encode("u"), config.encoder.encode("c"), config.encoder.encode("t"), config.encoder.encode("us"))

            RefreshSessionAction(AodViewModel(app))()

            // A command sent afterwards through the same provider must come back as Failed, which
            // shows the pairing is gone.
            assertTrue(container.relayProvider.sendToRelay("lock", "", "phone") is Failed)
            // A null from the credential flow means the stored login was removed.
            assertEquals(null, TuyaStore.forStoreId(config.storeId).credentials().toCredentialFlow(config).first())
        }
    }

    /** A relay that refuses the signed unpair (401, as one that has forgotten the pairing) is never sent the token itself. */
    @Test
    fun aRelayThatRefusesTheSignedUnpairIsNotSentTheToken() = object : StandInServer() {
        // Collects the Authorization header of each request, or null when a request has none.
        val headers = mutableListOf<String?>()
        override fun handle(exchange: HttpExchange, body: String): Pair<Int, String> {
            headers += exchange.requestHeaders.getFirst("Authorization")
            // Every request is refused, so the action faces a relay that rejects the signed
            // unpair.
            return 401 to """{"protocol":1,"error":"unauthorized"}"""
        }
    }.use { relay ->
        runBlocking {
            app.container.relayProvider.client = RelayClient(app.container.httpClient, relay.url, "paired-token", "phone")
            RefreshSessionAction(AodViewModel(app))()
            // A non-empty list proves the action did contact the relay, so the next check cannot
            // pass vacuously.
            assertTrue(relay.headers.isNotEmpty())
            // orEmpty lets a missing header count as one that does not contain the token.
            assertTrue(relay.headers.none { it.orEmpty().contains("paired-token") })
        }
    }
}
