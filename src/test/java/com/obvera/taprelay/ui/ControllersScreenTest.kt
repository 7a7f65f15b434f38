package com.obvera.taprelay.ui

import android.os.CancellationSignal
import android.os.SystemClock
import android.provider.Settings
import android.view.KeyEvent
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.data.dao.BindingQueryCallable
import app.data.dao.TagWriteCallable
import app.haptics.HapticStyle
import app.model.ActionType
import app.model.TargetType
import com.obvera.taprelay.TapRelayApplication
import di.AppContainer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import selriRen.ControllerBinding
import selriRen.TagEntity
import standin.PointTheAppAt
import standin.goveeWithLight

@RunWith(AndroidJUnit4::class)
class ControllersScreenTest {
    companion object {
        val govee = goveeWithLight("CC:DD", "Desk")

        @JvmField
        @ClassRule
        val pointTheApp = PointTheAppAt.govee(govee)
    }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val app get() = ApplicationProvider.getApplicationContext<TapRelayApplication>()
    private val dao get() = app.container.controllerMappingDao

    /**
     * Reads the whole controller_mappings table at this moment, outside any Flow and not in a
     * transaction (the false argument); the cast to List<ControllerBinding> is unchecked.
     */
    private fun rows(): List<ControllerBinding> = runBlocking {
        @Suppress("UNCHECKED_CAST")
        CoroutinesRoom.execute(dao.db, false, CancellationSignal(),
            BindingQueryCallable(1, dao, RoomSQLiteQuery.acquire("SELECT * FROM controller_mappings", 0))) as List<ControllerBinding>
    }

    private fun saveLamp() {
        val tags = app.container.tagRepository.tagDao
        val lamp = TagEntity("lamp", "Desk lamp", "bulb", "govee_cloud", "CC:DD", "H6008", ActionType.TURN_ON, TargetType.DEVICE, null, null,
            emptyList(), true, 0, 1L, 1L, null, false, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null)
        runBlocking { CoroutinesRoom.execute(tags.database, true, TagWriteCallable(tags, lamp, 2)) }
    }

    /**
     * Sends only a key-down, with down time and event time both now, on the UI thread; no key-up
     * follows.
     */
    private fun press(code: Int) {
        val t = SystemClock.uptimeMillis()
        compose.runOnUiThread { compose.activity.dispatchKeyEvent(KeyEvent(t, t, KeyEvent.ACTION_DOWN, code, 0)) }
    }

    /**
     * Polls the semantics tree for up to 5 s until at least one node shows the text; on timeout
     * waitUntil throws and the test fails.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun bindingIsAddedSwitchedOffAndDeletedFromItsScreen() {
        saveLamp()
        waitForText("Desk lamp")
        compose.onNodeWithText("Controllers").performClick()
        compose.onNodeWithText("No button mappings yet").assertExists()
        // The last controller button pressed in the app is the one bound.
        press(KeyEvent.KEYCODE_BUTTON_B)
        compose.onNodeWithText("Add Mapping").performClick()
        compose.onNodeWithText("Button: B").assertExists()
        // Once the dialog is open, at least two nodes show the tag's name; index 1 takes the
        // second in tree order as the tag to bind.
        compose.onAllNodesWithText("Desk lamp")[1].performClick()
        compose.onNodeWithText("Save Mapping").performClick()
        waitForText("B → Desk lamp")
        // The button is stored by its key name, BUTTON_B for KEYCODE_BUTTON_B, and the tag by its
        // id.
        assertEquals(listOf("BUTTON_B" to "lamp"), rows().map { it.inputKey to it.tagId })

        // The binding's switch is the only toggleable node on the screen; onNode fails if there is
        // more than one.
        compose.onNode(isToggleable()).performClick()
        waitForText("Any controller • off")
        assertFalse(rows().single().enabled)

        compose.onAllNodesWithText("Delete").onLast().performClick()
        waitForText("No button mappings yet")
        assertEquals(emptyList<ControllerBinding>(), rows())
    }

    @Test
    fun testRunsTheBoundTagAtTheLight() {
        saveLamp()
        runBlocking {
            app.container.goveeRepository.loadDevices("govee-key")
            // Binds BUTTON_A to the lamp tag, enabled, for device "*" labelled "Any controller";
            // the list shows it as "A → Desk lamp".
            dao.insert(ControllerBinding(0L, "*", "Any controller", "BUTTON_A", "A", "lamp", true, 1L, null))
        }
        compose.onNodeWithText("Controllers").performClick()
        waitForText("A → Desk lamp")
        compose.onNodeWithText("Test").performClick()
        compose.waitUntil(5_000) { govee.devices["CC:DD"]!!.state["powerSwitch"] == 1 }
    }

    @Test
    fun aSessionFromTheHomeListShowsTheHudAtItsFirstDpadStepAndTheTagStartsAnotherAfterItEnds() {
        saveLamp()
        runBlocking { app.container.goveeRepository.loadDevices("govee-key") }
        val session = app.container.controllerManager.state
        waitForText("Desk lamp")
        compose.onNodeWithText("Desk lamp").performClick()
        // A click on the tag in the home list starts an adjusting session for it.
        compose.waitUntil(5_000) { session.value.adjusting }
        press(KeyEvent.KEYCODE_DPAD_UP)
        press(KeyEvent.KEYCODE_DPAD_UP)
        // One HUD for the session.
        assertEquals(LightAdjustHudActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // nextStartedActivity consumes each start it returns, so null here means the two D-pad
        // presses started only one HUD.
        assertNull(shadowOf(app).nextStartedActivity)
        // The session ends on its own within the wait, with no further input, and a second click
        // must then start a new one.
        compose.waitUntil(6_000) { !session.value.adjusting }
        compose.onNodeWithText("Desk lamp").performClick()
        compose.waitUntil(5_000) { session.value.adjusting }
    }

    @Test
    fun aControllerRunsCueFollowsTheHapticStyle() {
        saveLamp()
        runBlocking {
            app.container.goveeRepository.loadDevices("govee-key")
            dao.insert(ControllerBinding(0L, "*", "Any controller", "BUTTON_A", "A", "lamp", true, 1L, null))
        }
        // The phone's default vibrator; its shadow keeps the last pattern it was asked to play.
        val vibrator = shadowOf(app.container.haptics.defaultVibrator)
        // The default style (signatures) plays the default pattern on the phone, the controller having no vibrator.
        press(KeyEvent.KEYCODE_BUTTON_A)
        // An Android pattern starts with a delay and then alternates on and off: no delay, 40 ms
        // on, 20 off, 130 on, 90 off.
        compose.waitUntil(5_000) { vibrator.pattern?.toList() == listOf(0L, 40L, 20L, 130L, 90L) }
        compose.activity.viewModel.updateHaptics(false) { it.copy(style = HapticStyle.PULSE) }
        Thread.sleep(400) // past the button's 350 ms debounce
        press(KeyEvent.KEYCODE_BUTTON_A)
        // PULSE: no delay, 55 ms on, 70 off, 55 on.
        compose.waitUntil(5_000) { vibrator.pattern?.toList() == listOf(0L, 55L, 70L, 55L) }
        // The saved style is loaded at the next start.
        val restarted = AppContainer(app)
        // Both the haptics and the controller input of the new container must report the saved
        // style; the wait allows for the style being read after construction.
        compose.waitUntil(5_000) { restarted.haptics.settings.style == HapticStyle.PULSE && restarted.controllerInput.hapticSettings.style == HapticStyle.PULSE }
    }

    @Test
    fun serviceCardShowsTheServiceOffAndOpensAccessibilitySettings() {
        compose.onNodeWithText("Controllers").performClick()
        compose.onNodeWithText("Use controller in any app").assertExists()
        compose.onAllNodesWithText("On").fetchSemanticsNodes().let { assertEquals(0, it.size) }
        compose.onNodeWithText("Turn on in accessibility settings").performClick()
        // Robolectric records the click's intent as a started activity carrying the accessibility
        // settings action.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }
}
