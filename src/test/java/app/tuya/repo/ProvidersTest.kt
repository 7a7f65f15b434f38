/*
 * Builds each provider repository over its API client pointed at a local server, then connects,
 * lists and controls devices, and checks the resulting server-side state. Other tests check that
 * bad credentials and offline devices raise ApiException with the matching ConnectionState, which
 * expectState asserts. Repositories given config store credentials through TuyaConfig with a
 * TinkFieldEncoder, so a new repository can resume the session.
 */
package app.tuya.repo

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.nortano.NortanoApi
import app.tuya.storage.LoginRequest
import app.tuya.storage.TinkFieldEncoder
import app.tuya.storage.TuyaConfig
import com.obvera.taprelay.data.remote.govee.GoveeApiClient
import com.obvera.taprelay.data.remote.tuya.TuyaApiClient
import errors.ApiException
import errors.ConnectionState
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import standin.GoveeCloudStandIn
import standin.NortanoCloudStandIn
import standin.TuyaCloudStandIn

/** Each provider's repository, built as the app's container builds it, against its stand-in. */
@RunWith(AndroidJUnit4::class)
class ProvidersTest {
    /**
     * One TuyaConfig with a TinkFieldEncoder on the application context, shared by every
     * repository here that stores credentials.
     */
    private val config = ApplicationProvider.getApplicationContext<android.content.Context>().let { TuyaConfig(it, TinkFieldEncoder(it)) }

    /**
     * Passes only when block throws ApiException with this state. A normal return fails, and any
     * other exception propagates.
     */
    private fun expectState(state: ConnectionState, block: suspend () -> Unit) = runBlocking {
        try {
            block()
            fail("expected $state")
        } catch (e: ApiException) {
            assertEquals(state, e.error)
        }
    }

    @Test
    fun tuyaConnectListAndSwitch() = runBlocking {
        TuyaCloudStandIn("access-id", "secret", "home-1").use { cloud ->
            cloud.devices["lamp"] = TuyaCloudStandIn.Device("lamp", "Desk lamp", "dj", true,
                mutableMapOf("switch_led" to JsonPrimitive(false), "bright_value" to JsonPrimitive(500)))
            cloud.scenes["s1"] = "Evening"
            // Built with config so the login is stored for resumeSession.
            val repo = TuyaDeviceRepository(TuyaApiClient(cloud.url), config)

            val (devices, scenes) = repo.fetchDevicesAndScenes(LoginRequest("access-id", "secret", "us", "home-1"))
            assertEquals(listOf("lamp"), devices.map { it.id })
            // The device's sku is expected to be its switch code switch_led.
            assertEquals("switch_led", devices[0].sku)
            assertEquals(listOf("Evening"), scenes.map { it.name })
            // Stored credentials serve a fresh repository.
            assertEquals(1, TuyaDeviceRepository(TuyaApiClient(cloud.url), config).resumeSession().size)

            // Switches on through the code in sku. Brightness 100 is expected to arrive as
            // bright_value 1000.
            repo.setEnabled("lamp", devices[0].sku, true)
            repo.setBrightness("lamp", "", 100)
            // The scene runs through sendRequest with target SCENE and RUN_SCENE, and the server
            // records s1 as triggered.
            repo.sendRequest("s1", app.model.TargetType.SCENE, "", app.model.ActionType.RUN_SCENE, 1, null, null, null)
            assertEquals(JsonPrimitive(true), cloud.devices["lamp"]!!.status["switch_led"])
            assertEquals(JsonPrimitive(1000), cloud.devices["lamp"]!!.status["bright_value"])
            assertEquals(listOf("s1"), cloud.triggeredScenes)
            // findByCode for the reachable lamp is expected to give 1, whereas the offline plug
            // below raises DEVICE_OFFLINE.
            assertEquals(1, repo.findByCode("lamp", ""))
        }
    }

    @Test
    fun tuyaWrongSecretAndOfflineDevice() {
        TuyaCloudStandIn("access-id", "secret", "home-1").use { cloud ->
            cloud.devices["plug"] = TuyaCloudStandIn.Device("plug", "Plug", "cz", false, mutableMapOf("switch_1" to JsonPrimitive(true)))
            // Built without config; the refused login and the later resumeSession are both
            // expected to raise AUTH_TUYA.
            val repo = TuyaDeviceRepository(TuyaApiClient(cloud.url), null)
            expectState(ConnectionState.AUTH_TUYA) { repo.fetchDevicesAndScenes(LoginRequest("access-id", "wrong", "us", "home-1")) }
            expectState(ConnectionState.AUTH_TUYA) { repo.resumeSession() }
            // A correct login first, so the DEVICE_OFFLINE below comes from the plug's state and
            // not from auth.
            runBlocking { repo.fetchDevicesAndScenes(LoginRequest("access-id", "secret", "us", "home-1")) }
            expectState(ConnectionState.DEVICE_OFFLINE) { repo.findByCode("plug", "switch_1") }
        }
    }

    @Test
    fun goveeConnectListAndColour() = runBlocking {
        GoveeCloudStandIn("govee-key").use { cloud ->
            cloud.devices["AA:BB"] = GoveeCloudStandIn.Device("H6008", "AA:BB", "")
            // The client's base URL includes the /router/api/v1 prefix.
            val repo = GoveeDeviceRepository(GoveeApiClient(cloud.url + "/router/api/v1"), config)

            // The key is given with spaces; hasApiKey and resumeSession afterwards show it was
            // stored.
            val devices = repo.loadDevices(" govee-key ")
            assertEquals("H6008", devices.single().name)
            assertTrue(repo.hasApiKey())
            assertEquals(listOf("AA:BB"), repo.resumeSession().map { it.id })

            repo.setColor("AA:BB", "H6008", 0xFF0000)
            repo.setBrightness("AA:BB", "H6008", 150)
            // Each call sends a powerSwitch control before its own, giving four controls for two
            // calls. The instance name is cut out of each capability's JSON text.
            assertEquals(listOf("powerSwitch", "colorRgb", "powerSwitch", "brightness"),
                cloud.receivedControls.map { it["capability"].toString().substringAfter("\"instance\":\"").substringBefore('"') })
            // Brightness 150 is expected to be stored as 100.
            assertEquals(100, cloud.devices["AA:BB"]!!.state["brightness"])
            assertEquals(0xFF0000, cloud.devices["AA:BB"]!!.state["colorRgb"])
            assertEquals(1, repo.lookupDevice("AA:BB", "H6008"))
        }
    }

    @Test
    fun goveeWrongKeyStoresNothing() {
        GoveeCloudStandIn("govee-key").use { cloud ->
            val repo = GoveeDeviceRepository(GoveeApiClient(cloud.url + "/router/api/v1"), config)
            // A refused key raises AUTH and leaves no key stored.
            expectState(ConnectionState.AUTH) { repo.loadDevices("wrong") }
            assertFalse(runBlocking { repo.hasApiKey() })
        }
    }

    @Test
    fun nortanoConnectListAndAirConditioner() = runBlocking {
        NortanoCloudStandIn("nortano-key").use { cloud ->
            cloud.pods["p1"] = NortanoCloudStandIn.Pod("p1", "skyv2", "Bedroom")
            val repo = NortanoRepository(NortanoApi(cloud.url), config)

            // The listed name combines the room with a model label: Bedroom and skyv2 give Bedroom
            // (Sky).
            assertEquals(listOf("Bedroom (Sky)"), repo.searchDevices("nortano-key").map { it.name })
            assertTrue(repo.hasToken())
            assertEquals(1, repo.resumeSession().size)

            repo.setEnabled("p1", "skyv2", true)
            repo.setBrightness("p1", "skyv2", 60)
            // TOGGLE_FAN_SPEED is expected to set fanLevel to high, and disconnectDevice with heat
            // sets mode to heat.
            repo.sendRequest("p1", app.model.TargetType.DEVICE, "skyv2", app.model.ActionType.TOGGLE_FAN_SPEED, 1, null, null, null)
            repo.disconnectDevice("p1", "skyv2", "heat")
            repo.updateTargetTemp("p1", 30)
            assertEquals(JsonPrimitive(true), cloud.pods["p1"]!!.acState["on"])
            assertEquals(JsonPrimitive("high"), cloud.pods["p1"]!!.acState["fanLevel"])
            assertEquals(JsonPrimitive("heat"), cloud.pods["p1"]!!.acState["mode"])
            // The 30 given to updateTargetTemp is read back as durationMinutes until fetchRaw
            // reloads the pod and clears it.
            assertEquals(30, repo.getDeviceState("p1").durationMinutes)
            repo.fetchRaw("p1")
            assertEquals(null, repo.getDeviceState("p1").durationMinutes)
            assertEquals(1, repo.findByCode("p1", "skyv2"))
        }
    }

    @Test
    fun nortanoWrongKeyAndOfflinePod() {
        NortanoCloudStandIn("nortano-key").use { cloud ->
            cloud.pods["p1"] = NortanoCloudStandIn.Pod("p1", "air", "", alive = false)
            // Built with null config; a refused key raises AUTH_NORTANO both on search and on
            // resume.
            val repo = NortanoRepository(NortanoApi(cloud.url), null)
            expectState(ConnectionState.AUTH_NORTANO) { repo.searchDevices("wrong") }
            expectState(ConnectionState.AUTH_NORTANO) { repo.resumeSession() }
            // With an empty room, the name falls back to Nortano (Air).
            assertEquals("Nortano (Air)", runBlocking { repo.searchDevices("nortano-key") }.single().name)
            // The pod was created with alive = false, so the lookup raises DEVICE_OFFLINE.
            expectState(ConnectionState.DEVICE_OFFLINE) { repo.findByCode("p1", "air") }
        }
    }
}
