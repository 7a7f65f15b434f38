package engine

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.continuations.RelayClient
import app.continuations.discoverRelays
import app.continuations.unpair
import app.discovery.DiscoverOptions
import app.dispatch.TriggerSource
import app.model.ActionType
import app.model.ActivationMode
import app.model.TargetType
import app.tuya.repo.SwitchState
import com.obvera.taprelay.domain.model.ActionStep
import com.sun.net.httpserver.HttpServer
import di.AppContainer
import di.ServiceUrls
import java.net.InetSocketAddress
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.builtins.ListSerializer
import model.StepKind
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import selriRen.TagEntity
import standin.goveeWithLight
import standin.PcRelayStandIn

/** Running tags through the container's dispatcher and runner, against the stand-ins. */
@RunWith(AndroidJUnit4::class)
class RunTagTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val govee = goveeWithLight("AA:BB", "Lamp")
    private val container = AppContainer(context, ServiceUrls(govee = govee.url + "/router/api/v1"))

    @After
    fun close() {
        govee.close()
        container.database.close()
    }

    private fun tag(id: String, target: TargetType, action: ActionType = ActionType.TURN_ON, device: String = "AA:BB", sku: String = "H6008",
                    state: Int = 0, mode: ActivationMode? = null, steps: List<ActionStep>? = null) = TagEntity(
        id, "Lamp $id", "bulb", "govee_cloud", device, sku, action, target, null, null, emptyList(), true, state, 1L, 1L, null,
        false, null, null, null, null, null, null, mode, null, null, null, null, null, null, null, null, null,
        steps?.let { ActionStep.json.encodeToString(ListSerializer(ActionStep.serializer()), it) },
    )

    /**
     * Blocks until every tag is stored, so a dispatch made right after can find them.
     */
    private fun save(vararg tags: TagEntity) = runBlocking { tags.forEach { container.dispatcher.update(it) } }

    /** Runs the tag from the home list (dispatch, IN_APP) and returns every status it reported. */
    private fun dispatch(id: String): List<SwitchState> {
        val statuses = mutableListOf<SwitchState>()
        val done = CompletableDeferred<Unit>()
        // The first status whose inProgress is false completes done; every status, the final one
        // included, is appended under the list's lock.
        container.dispatcher.dispatch(id, ActivationMode.EXECUTE, TriggerSource.IN_APP, onResult = { status ->
            synchronized(statuses) { statuses += status as SwitchState }
            if (!(status as SwitchState).inProgress) done.complete(Unit)
        })
        // Waits at most 15 seconds; a run that never reports a final status fails the test with a
        // timeout instead of hanging it.
        runBlocking { withTimeout(15_000) { done.await() } }
        return statuses
    }

    /**
     * Takes only the first emission of the log's ten most recent entries.
     */
    private fun history() = runBlocking { container.activityLog.recent(10).first() }

    @Test
    fun deviceTagSendsItsCommandToTheProviderAndWritesHistory() {
        runBlocking { container.goveeRepository.loadDevices("govee-key") }
        save(tag("t1", TargetType.DEVICE))

        val last = dispatch("t1").last()

        assertEquals(SwitchState(false, false, "Lamp t1 \u2022 Turned on"), last)
        assertEquals(1, govee.devices["AA:BB"]!!.state["powerSwitch"])
        assertEquals(1, runBlocking { container.dispatcher.findTag("t1") }!!.lastKnownState)
        assertEquals(listOf("t1" to true), history().map { it.tagId to it.success })
    }

    @Test
    fun failingTargetRollsBackItsStateAndGivesTheErrorFeedback() {
        runBlocking { container.goveeRepository.loadDevices("govee-key") }
        save(tag("t2", TargetType.DEVICE, device = "missing", state = 0))

        val last = dispatch("t2").last()

        assertTrue(last.isError)
        assertEquals(0, runBlocking { container.dispatcher.findTag("t2") }!!.lastKnownState)
        // The run's cue: the strong pattern, on the phone.
        assertEquals(listOf(0L, 105L, 75L, 105L, 75L, 130L), shadowOf(container.haptics.defaultVibrator).pattern?.toList())
        // The runner also exposes the failure through deviceError.
        assertEquals(true, container.runner.deviceError.value!!.isError)
        assertEquals(listOf(false), history().map { it.success })
    }

    @Test
    fun magicActionRunsItsStepsInOrderWithTheirWaits() {
        runBlocking { container.goveeRepository.loadDevices("govee-key") }
        val steps = listOf(
            ActionStep(StepKind.RUN_ITEM, "on", "On"),
            ActionStep(StepKind.WAIT, null, "Wait", 300),
            ActionStep(StepKind.RUN_ITEM, "off", "Off"),
        )
        // The magic action's RUN_ITEM steps name the other two tags by id, so all three are saved.
        save(tag("on", TargetType.DEVICE), tag("off", TargetType.DEVICE, ActionType.TURN_OFF), tag("m", TargetType.MAGIC_ACTION, steps = steps))
        val started = System.currentTimeMillis()

        val statuses = dispatch("m")

        // The 300 ms WAIT step sets a lower bound on the whole run's wall time.
        assertTrue(System.currentTimeMillis() - started >= 300)
        // Each of the three steps, the wait included, reports its position, giving progress 1, 2,
        // 3 in order.
        assertEquals(listOf(1, 2, 3), statuses.mapNotNull { it.progress?.current })
        // Pulls the value out of each control's capability text: for text ending in "value":1} the
        // two substring calls leave 1. The on tag must send 1 before the off tag sends 0.
        assertEquals(listOf(1, 0), govee.receivedControls.map { it["capability"].toString().substringAfter("\"value\":").substringBefore('}').toInt() })
        assertEquals("Lamp m \u2022 3 steps done", statuses.last().message)
    }

    @Test
    fun webhookTagSendsItsMethodHeadersBodyAndSecret() {
        val received = mutableListOf<String>()
        // Port 0 lets the system pick a free port, which the tag's URL reads back from
        // server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/hook") { ex ->
            received += listOf(ex.requestMethod, ex.requestHeaders.getFirst("X-Client"), ex.requestHeaders.getFirst("X-Secret"), ex.requestBody.readBytes().decodeToString())
            // A length of -1 sends 204 with no response body.
            ex.sendResponseHeaders(204, -1); ex.close()
        }
        server.start()
        try {
            // In WEBHOOK mode the run goes to this URL and reports the HTTP status; copy fills the
            // webhook fields the helper leaves null.
            save(tag("w", TargetType.DEVICE, mode = ActivationMode.WEBHOOK).copy(webhookUrl = "http://127.0.0.1:${server.address.port}/hook",
                webhookMethod = "PUT", webhookHeadersJson = """{"X-Client":"taprelay"}""", webhookBody = """{"on":true}""", webhookSecretHeader = "X-Secret"))
            // The secret is looked up by tag id, so the X-Secret header should carry secret-of-w.
            container.runner.webhookSecret = { id -> "secret-of-$id" }

            val last = dispatch("w").last()

            assertEquals(listOf("PUT", "taprelay", "secret-of-w", """{"on":true}"""), received)
            assertEquals("Lamp w \u2022 HTTP 204", last.message)
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0)
        }
    }

    @Test
    fun pairedPcRelayRunsThePcActionUntilUnpaired() {
        PcRelayStandIn("482913").use { relay ->
            val found = runBlocking { discoverRelays(DiscoverOptions(relay.discoveryPort, 1000, "127.0.0.1")) }.single()
            val baseUrl = "http://${found.host}:${found.port}"
            // A wrong code must be refused before the right one, 482913, pairs.
            assertTrue(runBlocking { RelayClient(container.httpClient, baseUrl, "", "phone").request("000000") }.isFailure)
            val paired = runBlocking { RelayClient(container.httpClient, baseUrl, "", "phone").request("482913") }.getOrThrow()
            // Requests from this client carry the token from pairing and the owner id "phone",
            // which the relay records with each action.
            val client = RelayClient(container.httpClient, baseUrl, paired.token, "phone")
            container.relayProvider.client = client
            // For a PC_RELAY tag the device field names the PC action and sku is empty.
            save(tag("pc", TargetType.PC_RELAY, device = "lock", sku = ""))

            assertEquals("Lamp pc \u2022 Ran lock", dispatch("pc").last().message)
            assertEquals(listOf("lock" to "phone"), relay.actions.map { it["action"].toString().trim('"') to it["ownerId"].toString().trim('"') })

            assertTrue(runBlocking { unpair(client) })
            // After unpairing, the same client's token no longer works, so the run ends in error.
            assertTrue(dispatch("pc").last().isError)
        }
    }

    @Test
    fun phoneFlashlightToggleSwitchesTheTorchOnAndOff() {
        val camera = context.getSystemService(CameraManager::class.java)
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        // Registers camera 0 with a flash unit, so the flashlight target has a torch to switch.
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        shadowOf(camera).addCamera("0", characteristics)
        save(tag("torch", TargetType.PHONE, device = "flashlight_toggle"))

        assertEquals("Lamp torch \u2022 Flashlight on", dispatch("torch").last().message)
        assertTrue(shadowOf(camera).getTorchMode("0"))
        // A second run of the same toggle tag turns the torch back off.
        dispatch("torch")
        assertEquals(false, shadowOf(camera).getTorchMode("0"))
    }
}
