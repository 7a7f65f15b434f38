/*
 * Drives the controller path end to end under Robolectric: bindings stored in the database are
 * resolved for a button, combos are recognised, and the bound tag runs against a Govee cloud whose
 * device state the tests poll. It also covers the accessibility service's key entry point, the
 * D-pad brightness session of LightAdjustController and the vibration patterns HapticController
 * plays. Results arrive on other threads, so checks wait with waitFor instead of asserting once.
 */
package app.controller

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import androidx.room.CoroutinesRoom
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.data.dao.TagWriteCallable
import app.haptics.ControllerHapticSettings
import app.haptics.HapticController
import app.haptics.HapticStyle
import app.model.ActionType
import app.model.ActivationMode
import app.model.TargetType
import app.tuya.repo.GoveeDeviceRepository
import app.tuya.storage.TinkFieldEncoder
import app.tuya.storage.TuyaConfig
import app.tuya.storage.TuyaStore
import androidx.datastore.preferences.core.edit
import com.obvera.taprelay.TapRelayApplication
import com.obvera.taprelay.controller.GlobalControllerService
import com.obvera.taprelay.data.remote.govee.GoveeApiClient
import input.ControllerInput
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import registry.ProviderRegistry
import selriRen.ControllerBinding
import selriRen.TagEntity
import standin.GoveeCloudStandIn
import standin.PointTheAppAt
import standin.goveeWithLight
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(AndroidJUnit4::class)
class ControllerTest {
    companion object {
        /** The Govee cloud stand-in; the app's container is pointed at it before the app starts. */
        val govee = goveeWithLight("CC:DD", "Desk")

        @JvmField
        @ClassRule
        val pointTheApp = PointTheAppAt.govee(govee)
    }

    private val app = ApplicationProvider.getApplicationContext<TapRelayApplication>()
    private val container = app.container

    /**
     * Polls check every 20 ms and throws an AssertionError naming what after 5 seconds, so a
     * result that never arrives fails the test instead of hanging it.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out: $what")
            Thread.sleep(20)
        }
    }

    /**
     * Down time and event time are both the current uptime and the repeat count is 0, so each call
     * gives a fresh first press of code.
     */
    private fun key(code: Int, action: Int = KeyEvent.ACTION_DOWN) =
        KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, code, 0)

    @Test
    fun mappedButtonsResolveToTheirTagAndOthersFallThrough() {
        val manager = container.controllerManager
        val dao = container.database.controllerMappingDao()
        runBlocking {
            // Three bindings: pad-1's own BUTTON_A, a "*" BUTTON_A for any controller, and a "*"
            // L1+X combo whose label "L1 + X" later shows in the feedback text.
            dao.insert(ControllerBinding(0L, "pad-1", "Pad", "BUTTON_A", "A", "tag-pad", true, 1L, ActivationMode.EXECUTE))
            dao.insert(ControllerBinding(0L, "*", "Any", "BUTTON_A", "A", "tag-any", true, 2L, null))
            dao.insert(ControllerBinding(0L, "*", "Any", "BUTTON_L1+BUTTON_X", "L1 + X", "tag-combo", true, 3L, null))
        }
        runBlocking {
            container.goveeRepository.loadDevices("govee-key")
            // Only tag-combo is stored as a tag, pointed at the CC:DD light with TURN_ON, so the
            // combo is the binding whose run can be seen at the light.
            container.dispatcher.update(TagEntity(
                "tag-combo", "Desk", "bulb", "govee_cloud", "CC:DD", "H6008", ActionType.TURN_ON, TargetType.DEVICE, null, null,
                emptyList(), true, 0, 1L, 1L, null, false, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null,
            ))
        }
        val feedback = CopyOnWriteArrayList<String>()
        val unmapped = CopyOnWriteArrayList<String>()
        // Both lists are filled by the manager's callbacks and read by waitFor polls on the test
        // thread.
        manager.feedback = { feedback += it.message }
        manager.onUnmapped = { unmapped += it }
        manager.start()
        // The mappings are loaded after start returns, so the test waits until all three are
        // present before resolving.
        waitFor("mappings") { manager.mappings.size == 3 }

        // This controller's binding first, else the "*" one.
        runBlocking {
            assertEquals("tag-pad", ResolveBindingContinuation(manager, "pad-1", ControllerInput("BUTTON_A", "A", false)).resolve()?.tagId)
            assertEquals("tag-any", ResolveBindingContinuation(manager, "pad-2", ControllerInput("BUTTON_A", "A", false)).resolve()?.tagId)
        }
        // Shoulder button held, then X: the combo's binding runs.
        assertFalse(manager.handleKeyEvent(key(KeyEvent.KEYCODE_BUTTON_L1), true))
        // handleKeyEvent returns true only for the key that completes a binding; the L1 press
        // before it returned false.
        assertTrue(manager.handleKeyEvent(key(KeyEvent.KEYCODE_BUTTON_X), true))
        waitFor("combo feedback") { "L1 + X → Triggering…" in feedback }
        // powerSwitch becoming 1 at the light shows that TURN_ON reached it.
        waitFor("combo's tag run at the light") { govee.devices["CC:DD"]!!.state["powerSwitch"] == 1 }
        // Releasing L1 keeps it from combining with the keys pressed below.
        manager.handleKeyEvent(key(KeyEvent.KEYCODE_BUTTON_L1, KeyEvent.ACTION_UP), true)
        // An unmapped button and a non-controller key fall through to the default handling.
        assertFalse(manager.handleKeyEvent(key(KeyEvent.KEYCODE_BUTTON_Y), true))
        waitFor("unmapped report") { "Y" in unmapped }
        assertFalse(manager.handleKeyEvent(key(KeyEvent.KEYCODE_VOLUME_UP), true))
        manager.stop()
    }

    @Test
    fun withTheServiceConnectedABoundButtonRunsItsTagAndItsFeedbackToasts() {
        runBlocking {
            container.goveeRepository.loadDevices("govee-key")
            container.dispatcher.update(TagEntity("desk", "Desk", "bulb", "govee_cloud", "CC:DD", "H6008", ActionType.TURN_ON))
            container.controllerMappingDao.insert(ControllerBinding(0L, "*", "Any", "BUTTON_A", "A", "desk", true, 1L, null))
        }
        val running = Robolectric.buildService(GlobalControllerService::class.java).create()
        val service = running.get()
        // onServiceConnected and onKeyEvent are called by reflection with isAccessible set, in
        // place of the system connecting the service and delivering a key.
        GlobalControllerService::class.java.getDeclaredMethod("onServiceConnected").apply { isAccessible = true }.invoke(service)
        GlobalControllerService::class.java.getDeclaredMethod("onKeyEvent", KeyEvent::class.java).apply { isAccessible = true }
            .invoke(service, key(KeyEvent.KEYCODE_BUTTON_A))
        waitFor("the tag run at the light") { govee.devices["CC:DD"]!!.state["powerSwitch"] == 1 }
        // The main looper is idled on each poll so a toast posted to it is shown before its text
        // is read; the text starts with the binding label "A".
        waitFor("the feedback toast") { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() == "A \u2192 Triggering\u2026" }
        running.destroy()
    }

    @Test
    fun dpadUpRaisesBrightnessAtTheLightAndRevertEndsTheSession() {
        // Uses its own GoveeCloudStandIn, closed by use when the block ends, holding one H6008
        // device at AA:BB.
        GoveeCloudStandIn("govee-key").use { cloud ->
            cloud.devices["AA:BB"] = GoveeCloudStandIn.Device("H6008", "AA:BB", "")
            val context = ApplicationProvider.getApplicationContext<Context>()
            // The repository talks to this cloud's URL directly, not to the app container's, so
            // the tag's "govee" provider reaches AA:BB.
            val repo = GoveeDeviceRepository(GoveeApiClient(cloud.url + "/router/api/v1"), TuyaConfig(context, TinkFieldEncoder(context)))
            runBlocking { repo.loadDevices("govee-key") }
            val tags = container.tagRepository
            val lamp = TagEntity("lamp", "Desk lamp", "bulb", "govee", "AA:BB", "H6008", ActionType.TURN_ON, TargetType.DEVICE, null, null,
                emptyList(), true, 0, 1L, 1L, null, false, null, null, null, null, null, null, ActivationMode.EXECUTE,
                null, null, null, null, null, null, null, null, null, null)
            // Stores the lamp tag in a write transaction so the controller can look up "lamp" by
            // id.
            runBlocking { CoroutinesRoom.execute(tags.tagDao.database, true, TagWriteCallable(tags.tagDao, lamp, 2)) }
            val registry = ProviderRegistry().apply { providers.value = mapOf("govee" to repo) }
            val controller = LightAdjustController(tags, registry, CoroutineScope(SupervisorJob() + Dispatchers.IO))
            var reverted = 0
            controller.onRevert = VoidCallback { reverted++ }

            controller.startSession("lamp")
            // Brightness is only adjusted once the session is active and the light reports
            // brightness support.
            waitFor("session") { controller.isSessionActive() && controller.state.value.supportsBrightness }
            assertTrue(controller.onDpadInput("DPAD_UP"))
            // 60 steps up to 70.
            waitFor("brightness at the light") { cloud.devices["AA:BB"]!!.state["brightness"] == 70 }

            controller.endSession(revert = true)
            // Revert calls onRevert exactly once; afterwards D-pad input is no longer handled, so
            // onDpadInput returns false.
            assertEquals(1, reverted)
            assertFalse(controller.isSessionActive())
            assertFalse(controller.state.value.adjusting)
            assertFalse(controller.onDpadInput("DPAD_UP"))
        }
    }

    @Test
    fun phoneVibrationFollowsTheHapticStyle() {
        val haptics = HapticController(app)
        val vibrator = haptics.defaultVibrator
        shadowOf(vibrator).setHasAmplitudeControl(true)
        haptics.settings = ControllerHapticSettings(style = HapticStyle.PULSE)
        haptics.play(-1, null, true, ControllerHapticSettings.DefaultPattern)
        // The pattern is the shadow's last waveform timings in milliseconds, starting with a 0 ms
        // delay.
        assertEquals(listOf(0L, 55L, 70L, 55L), shadowOf(vibrator).pattern.toList())

        // Style off: the strong pattern plays whatever style is chosen.
        haptics.play(-1, null, false, ControllerHapticSettings.DefaultPattern)
        assertEquals(listOf(0L, 105L, 75L, 105L, 75L, 130L), shadowOf(vibrator).pattern.toList())
    }
}
