/*
 * Tests RemoteModeActivity and the remote settings reached from MainActivity, under Robolectric,
 * with the app pointed at govee, which holds lights "AA:01" and "AA:02". Before each test, both
 * lights are switched off in govee, two tags for them are saved and pinned as r-1 then r-2, the
 * layout is set to HERO and confirm-before-run is turned off. A test then launches an activity
 * through ActivityScenario, taps or sends key events, and polls with waitFor until govee's power
 * state, the runner's state or on-screen text changes. waitFor idles the main looper and steps the
 * Compose clock as it polls. Tests that write shared preferences, FennoLinProviderStandIn data,
 * HeartRateBridge fields or face settings reset them at their end.
 */
package com.obvera.taprelay.ui.remote

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.longClick
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import aod.settings.LayoutMode
import aod.settings.SetDisplayFlagAction
import aod.settings.SetFontStyleAction
import aod.settings.appPrefs
import app.model.ActionType
import app.model.TargetType
import com.obvera.taprelay.TapRelayApplication
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.obvera.taprelay.ui.MainActivity
import kotlinx.coroutines.flow.first
import selriRen.TagEntity
import standin.FennoLinProviderStandIn
import standin.GoveeCloudStandIn
import standin.PointTheAppAt
import org.robolectric.Robolectric
import android.app.Activity

@RunWith(AndroidJUnit4::class)
class RemoteModeTest {
    companion object {
        /** The Govee cloud stand-in; the app's container is pointed at it before the app starts. */
        val govee = GoveeCloudStandIn("govee-key").apply {
            // Both lights use the same model and differ only in address and name.
            devices["AA:01"] = GoveeCloudStandIn.Device("H6008", "AA:01", "Desk")
            devices["AA:02"] = GoveeCloudStandIn.Device("H6008", "AA:02", "Shelf")
        }

        @JvmField
        @ClassRule
        val pointTheApp = PointTheAppAt.govee(govee)

        /**
         * Runs once before the class, so the property is set before any activity in these tests is
         * created.
         */
        @JvmStatic
        @BeforeClass
        fun giveActivitiesDisplayContexts() {
            // Activities get a display context, as on a device (DisplayModeUpdater reads activity.display).
            System.setProperty("robolectric.createActivityContexts", "true")
        }

        @JvmStatic
        @AfterClass
        fun close() {
            // Clearing the property lets test classes that run later in the same JVM start without
            // it.
            System.clearProperty("robolectric.createActivityContexts")
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A getter, so each use reads the container of the current application.
     */
    private val container get() = ApplicationProvider.getApplicationContext<TapRelayApplication>().container

    /**
     * Builds a turn-on device tag in TagEntity's constructor order; only the id, name and device
     * address vary.
     */
    private fun tag(id: String, name: String, device: String) = TagEntity(
        id, name, "bulb", "govee_cloud", device, "H6008", ActionType.TURN_ON, TargetType.DEVICE, null, null,
        emptyList(), true, 0, 1L, 1L, null, false, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null, null,
    )

    /** Two lamps pinned in remote mode, both off at the stand-in. */
    @Before
    fun pinTwoLamps() {
        // govee lives in the companion and is shared by every test, so both lights are reset to
        // off here before each test runs.
        govee.devices.values.forEach { it.state["powerSwitch"] = 0 }
        runBlocking {
            container.goveeRepository.loadDevices("govee-key")
            container.dispatcher.update(tag("r-1", "Desk lamp", "AA:01"))
            container.dispatcher.update(tag("r-2", "Shelf lamp", "AA:02"))
            // The pinned order sets the slots: r-1 is slot 0 and r-2 is slot 1, which the
            // controller tests rely on.
            container.preferences.setPinnedTagIds(listOf("r-1", "r-2"))
            layout(LayoutMode.HERO)
            // Runs need no second tap unless a test turns this on, as
            // withConfirmRunsTheFirstTapArmsATagAndTheSecondRunsIt does.
            confirmRuns(false)
        }
    }

    /**
     * The action object is handed to DataStore's edit as its transform; the unchecked cast lets
     * edit accept it as a suspend function on MutablePreferences.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun confirmRuns(on: Boolean) {
        val settings = container.aodSettings
        settings.context.appPrefs.edit(SetDisplayFlagAction(settings, on, null) as suspend (MutablePreferences) -> Unit)
    }

    /** The layout setting as the settings screen's edit step writes it. */
    @Suppress("UNCHECKED_CAST")
    private suspend fun layout(mode: LayoutMode) {
        val settings = container.aodSettings
        settings.context.appPrefs.edit(SetFontStyleAction(settings, mode, null) as suspend (MutablePreferences) -> Unit)
    }

    /**
     * Makes up to 200 rounds, about 5 s of sleeps plus idling. Each round checks first, then
     * sleeps 25 ms, runs the main looper's queued tasks and moves the Compose main clock on by 25
     * ms so delays in the UI advance. On timeout it returns without failing, so the assertions
     * that follow report the failure.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(200) { if (condition()) return; Thread.sleep(25); shadowOf(Looper.getMainLooper()).idle(); compose.mainClock.advanceTimeBy(25) }
    }

    /** Until the run has written its history and reported its end. */
    private fun runFinished() = container.runner.state.value?.inProgress == false

    /**
     * A tap that runs the tag [id]: the screen reads the confirm setting a moment after it shows, and a tap before
     * that only arms the tag ("TAP AGAIN"), so the next one runs it.
     */
    private fun tapToRun(id: String) {
        compose.onNodeWithTag("remote_tag_$id").performClick()
        // Waits until either the runner has a state, meaning the tap ran the tag, or the card
        // shows that it is armed.
        waitFor { container.runner.state.value != null || shown("TAP AGAIN") }
        // Only an armed card gets the second tap, so a tag never runs twice.
        if (shown("TAP AGAIN")) compose.onNodeWithTag("remote_tag_$id").performClick()
    }

    /**
     * Matches nodes whose whole text equals this string.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * !! fails the test at once if govee has no such device.
     */
    private fun power(device: String) = govee.devices[device]!!.state["powerSwitch"]

    @Test
    fun showsThePinnedTagsAsCardsAndATapRunsOneWithFeedback() {
        ActivityScenario.launch(RemoteModeActivity::class.java).use {
            // The HERO layout shows tag names upper-cased, so "Desk lamp" appears as "DESK LAMP".
            waitFor { shown("DESK LAMP") }
            compose.onNodeWithText("DESK LAMP").assertExists()
            compose.onNodeWithText("SHELF LAMP").assertExists()
            // The screen keeps its dark theme on a light-mode device: light status bar icons.
            it.onActivity { activity -> assertEquals(0, activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) }
            tapToRun("r-1")
            // Waits for all three at once: the light is on, the run has ended and the outcome text
            // "Desk lamp • Turned on" shows.
            waitFor { power("AA:01") == 1 && runFinished() && shown("Desk lamp \u2022 Turned on") }
            assertEquals(1, power("AA:01"))
            // The shelf light stayed off, so only the tapped tag ran.
            assertEquals(0, power("AA:02"))
            assertEquals(5, container.feedback.lastPlayed)
            // The outcome text shows twice: once outside the remote_status toast and once inside
            // it, and each copy is checked on its own.
            compose.onNode(hasText("Desk lamp \u2022 Turned on") and hasAnyAncestor(hasTestTag("remote_status")).not()).assertExists()
            compose.onNode(hasText("Desk lamp \u2022 Turned on") and hasAnyAncestor(hasTestTag("remote_status"))).assertExists()
            // The outcome line clears itself after 4 s.
            compose.mainClock.advanceTimeBy(4100)
            // After 4.1 s on the Compose clock, only the copy outside the toast must be gone; the
            // toast's copy is not checked here.
            compose.onNode(hasText("Desk lamp \u2022 Turned on") and hasAnyAncestor(hasTestTag("remote_status")).not()).assertDoesNotExist()
        }
    }

    @Test
    fun aFailingTagShowsItsErrorInTheStatusToastUntilItIsDismissed() {
        runBlocking {
            // r-3 points at "AA:09", which govee does not hold, so its run ends in the service
            // error shown below.
            container.dispatcher.update(tag("r-3", "Porch lamp", "AA:09"))
            // This replaces the pinned list, so only r-3 is on the screen.
            container.preferences.setPinnedTagIds(listOf("r-3"))
        }
        ActivityScenario.launch(RemoteModeActivity::class.java).use {
            waitFor { shown("PORCH LAMP") }
            tapToRun("r-3")
            // Matches any node inside the remote_status toast.
            val toast = hasAnyAncestor(hasTestTag("remote_status"))
            val error = hasText("Porch lamp \u2022 The service had a problem. Try again later.") and toast
            // The outcome reaches the screen from the run's own thread, once the run has ended.
            waitFor { runFinished() && compose.onAllNodes(error).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(error).assertExists()
            // After 2.5 s on the Compose clock, no text inside the toast contains "Porch lamp",
            // not even as part of a longer text.
            compose.mainClock.advanceTimeBy(2500)
            compose.onNode(hasText("Porch lamp", substring = true) and toast).assertDoesNotExist()
        }
    }

    @Test
    fun aControllerActionRunsTheTagInTheSelectedSlot() {
        ActivityScenario.launch(RemoteModeActivity::class.java).use { scenario ->
            lateinit var activity: RemoteModeActivity
            // onActivity runs on the main thread; the lateinit is set there before the key events
            // below use it.
            scenario.onActivity { activity = it }
            // DPAD_DOWN moves the selection from slot 0 to slot 1, which holds r-2.
            activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))
            waitFor { activity.selectedSlot.value == 1 }
            // BUTTON_A runs the selected slot's tag, r-2, on light AA:02.
            activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A))
            waitFor { power("AA:02") == 1 && runFinished() }
            assertEquals(1, power("AA:02"))
            // AA:01 stays off, so the A button ran only the selected slot.
            assertEquals(0, power("AA:01"))
        }
    }

    /** Down past the last pinned tag stays on it; A then runs it. */
    @Test
    fun dpadDownAtTheLastSlotStaysThere() {
        ActivityScenario.launch(RemoteModeActivity::class.java).use { scenario ->
            lateinit var activity: RemoteModeActivity
            scenario.onActivity { activity = it }
            activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))
            waitFor { activity.selectedSlot.value == 1 }
            Thread.sleep(400) // the controller takes a key once per 350 ms
            // With two pinned tags, slot 1 is the last one, so this second DOWN leaves the
            // selection at 1.
            activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))
            // A is sent right after the refused DOWN and runs slot 1's tag.
            activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A))
            waitFor { power("AA:02") == 1 && runFinished() }
            // Slot and power are compared as one pair: the selection stays at 1 and AA:02 is on.
            assertEquals(1 to 1, activity.selectedSlot.value to power("AA:02"))
        }
    }

    @Test
    fun theCompactLayoutSettingShowsRowsInsteadOfCards() {
        // The setting is written before launch, so the screen starts in COMPACT.
        runBlocking { layout(LayoutMode.COMPACT) }
        ActivityScenario.launch(RemoteModeActivity::class.java).use {
            waitFor { shown("Desk lamp") }
            compose.onNodeWithText("Desk lamp").assertExists()
            // Rows keep the name's own case; the upper-cased HERO card text is absent.
            compose.onNodeWithText("DESK LAMP").assertDoesNotExist()
        }
    }

    @Test
    fun aLongPressOpensTheQuickControlsSheetAndBackClosesIt() {
        ActivityScenario.launch(RemoteModeActivity::class.java).use { scenario ->
            waitFor { shown("DESK LAMP") }
            // A long press on r-1's card, unlike a tap, opens the quick controls sheet; the test
            // waits for its "Brightness 60%" label.
            compose.onNodeWithTag("remote_tag_r-1").performTouchInput { longClick() }
            waitFor { shown("Brightness 60%") }
            compose.onNode(hasText("On") and hasAnyAncestor(hasTestTag("remote_quick_controls"))).assertExists()
            // Back goes through the OnBackPressedDispatcher on the main thread, as a system back
            // would.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            waitFor { !shown("Brightness 60%") }
            compose.onNodeWithTag("remote_quick_controls").assertDoesNotExist()
            // Closing the sheet also clears the garmeVio state's tag, not only the sheet's view.
            scenario.onActivity { assertEquals(null, it.garmeVio.state.value.tag) }
        }
    }

    /** Remote settings from the home screen: pin a tag, move one down, pick rows; remote mode shows them so. */
    @Suppress("UNCHECKED_CAST")
    @Test
    @Config(qualifiers = "w400dp-h1200dp")
    fun theRemoteSettingsFromHomeChangeWhatRemoteModeShows() {
        // r-3 is saved but not pinned, so the settings list it under "Other tags".
        runBlocking { container.dispatcher.update(tag("r-3", "Porch lamp", "AA:09")) }
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor { shown("Remote settings") }
            compose.onNodeWithText("Remote settings").performClick()
            waitFor { shown("Other tags") && shown("Porch lamp") }
            // Clicks the "Pin" button inside r-3's row in the other-tags list.
            compose.onNode(hasText("Pin") and hasAnyAncestor(hasTestTag("remote_other_r-3"))).performClick()
            // Pinning adds r-3 to the end, giving r-1, r-2, r-3.
            waitFor { shown("Porch lamp") && compose.onAllNodes(hasTestTag("remote_pinned_r-3")).fetchSemanticsNodes().isNotEmpty() }
            // ItemCard's buttons: up, down, unpin.
            compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasTestTag("remote_pinned_r-1")))[1].performClick()
            // Down on r-1 swaps it with the next tag: r-1, r-2, r-3 becomes r-2, r-1, r-3.
            waitFor { runBlocking { container.preferences.pinnedTagIds.first() } == listOf("r-2", "r-1", "r-3") }
            // "Rows" picks the compact layout, which the wait further down checks in storage.
            compose.onNodeWithText("Rows").performClick()
            // The slider is scrolled into view before its value is set.
            compose.onNodeWithTag("remote_settings").performScrollToNode(hasTestTag("remote_button_size"))
            compose.onNodeWithTag("remote_button_size").performSemanticsAction(SemanticsActions.SetProgress) { it(1.2f) }
            waitFor { runBlocking { container.preferences.buttonSize.first() } == 1.2f }
            // waitFor does not fail on timeout, so each stored value is asserted afterwards.
            assertEquals(1.2f, runBlocking { container.preferences.buttonSize.first() })
            compose.onNodeWithTag("remote_settings").performScrollToNode(hasText("Glow"))
            // One click on Glow leaves glow stored as false.
            compose.onNodeWithText("Glow").performClick()
            waitFor { runBlocking { !container.preferences.glow.first() } }
            assertEquals(false, runBlocking { container.preferences.glow.first() })
            waitFor { runBlocking { container.preferences.layoutMode.first() } == LayoutMode.COMPACT }
            // The pinned order from the earlier swap survives the later edits.
            assertEquals(listOf("r-2", "r-1", "r-3"), runBlocking { container.preferences.pinnedTagIds.first() })
        }
        // A fresh remote mode reads the stored settings: compact rows show names in their own
        // case, and the upper-cased "DESK LAMP" is absent.
        ActivityScenario.launch(RemoteModeActivity::class.java).use {
            waitFor { shown("Porch lamp") }
            compose.onNodeWithText("Porch lamp").assertExists()
            compose.onNodeWithText("Shelf lamp").assertExists()
            compose.onNodeWithText("DESK LAMP").assertDoesNotExist()
        }
    }

    /** The face settings (SetVisibleCoroutine, SetFlagCoroutine): the clock off and pure white on are stored; remote mode shows no clock. */
    @Test
    @Config(qualifiers = "w400dp-h1200dp")
    fun theClockSwitchedOffInTheRemoteSettingsLeavesRemoteModeWithoutIt() {
        val settings = container.aodSettings
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor { shown("Remote settings") }
            compose.onNodeWithText("Remote settings").performClick()
            waitFor { shown("Other tags") }
            // Both switches are in the same scrolling list; each is scrolled into view before its
            // click.
            for (label in listOf("Show the clock", "Pure white on black")) {
                compose.onNodeWithTag("remote_settings").performScrollToNode(hasText(label))
                compose.onNodeWithText(label).performClick()
            }
            waitFor { runBlocking { settings.showClockFlow.first() == false && settings.monochromeFlow.first() == true } }
            assertEquals(listOf(false, true), runBlocking { listOf(settings.showClockFlow.first(), settings.monochromeFlow.first()) })
        }
        ActivityScenario.launch(RemoteModeActivity::class.java).use {
            waitFor { shown("DESK LAMP") }
            // The current date, formatted with the app's DATE_FORMAT, must not appear anywhere on
            // the screen.
            compose.onNodeWithText(aod.AodFormatters.DATE_FORMAT.format(java.time.LocalDateTime.now())).assertDoesNotExist()
        }
        // Removes both stored keys, so the face settings go back to unset for the tests that
        // follow.
        runBlocking { settings.context.appPrefs.edit { it.remove(settings.aodShowClock); it.remove(settings.aodMonochrome) } }
    }

    @Test
    fun withConfirmRunsTheFirstTapArmsATagAndTheSecondRunsIt() {
        // Overrides the false that pinTwoLamps wrote, so taps need confirming.
        runBlocking { confirmRuns(true) }
        ActivityScenario.launch(RemoteModeActivity::class.java).use {
            waitFor { shown("DESK LAMP") }
            compose.onNodeWithTag("remote_tag_r-1").performClick()
            waitFor { shown("TAP AGAIN") }
            compose.onNodeWithText("TAP AGAIN").assertExists()
            // The first tap only armed the tag; the lamp is still off.
            assertEquals(0, power("AA:01"))
            compose.onNodeWithTag("remote_tag_r-1").performClick()
            waitFor { power("AA:01") == 1 && runFinished() }
            assertEquals(1, power("AA:01"))
        }
    }

    /** A pinned FennoLin log tag shows its item's latest log from FennoLin; FennoLin's fresh live heart rate shows under the clock. */
    @Test
    fun aPinnedFennoLinTagShowsItsLatestLogAndTheLiveHeartRate() {
        // The provider's item and event lists are shared, so each is cleared before its one entry
        // is added. The event is 330,000 ms, or 5.5 minutes, old, and the screen is expected to
        // show "Last logged 5 min ago".
        FennoLinProviderStandIn.items.apply { clear(); add(FennoLinProviderStandIn.Item(7L, "Water", "ml", "250")) }
        FennoLinProviderStandIn.events.apply { clear(); add(FennoLinProviderStandIn.Event(1L, 7L, System.currentTimeMillis() - 330_000L, "250")) }
        // Registers the provider under this authority, so the app's queries for that contract
        // reach it.
        Robolectric.setupContentProvider(FennoLinProviderStandIn::class.java, "com.fennolin.app.contract")
        // commit writes synchronously, so the fresh flag and the value 72 are stored before the
        // activity starts.
        container.context.getSharedPreferences("state_store", Activity.MODE_PRIVATE).edit()
            .putBoolean("live_hr.fresh", true).putInt("live_hr.value", 72).commit()
        runBlocking {
            // The copy links this tag to item 7, which makes it show the item's log instead of a
            // plain lamp card.
            container.dispatcher.update(tag("r-4", "Water", "AA:01").copy(fennoLinItemId = 7L))
            container.preferences.setPinnedTagIds(listOf("r-4"))
        }
        ActivityScenario.launch(RemoteModeActivity::class.java).use {
            waitFor { shown("250") && shown("72") }
            // The true argument searches the unmerged tree, so text inside the card's merged
            // semantics is matched node by node.
            compose.onNode(hasText("250") and hasAnyAncestor(hasTestTag("remote_tag_r-4")), true).assertExists()
            compose.onNode(hasText("ml") and hasAnyAncestor(hasTestTag("remote_tag_r-4")), true).assertExists()
            compose.onNode(hasText("Last logged 5 min ago"), true).assertExists()
            compose.onNode(hasText("72") and hasAnyAncestor(hasTestTag("remote_bpm")), true).assertExists()
        }
        // Clears all of "state_store", so later tests see no fresh live heart rate.
        container.context.getSharedPreferences("state_store", Activity.MODE_PRIVATE).edit().clear().commit()
    }

    /** Without a fresh FennoLin reading, the band's own (Notify's) heart rate shows. */
    @Test
    fun withoutFennoLinTheBandsHeartRateShows() {
        app.ui.HeartRateBridge.heartRate = 64
        // The reading's time is taken from elapsedRealtime, the clock this field is compared with,
        // so the reading is current when the screen starts.
        app.ui.HeartRateBridge.heartRateTime = android.os.SystemClock.elapsedRealtime()
        ActivityScenario.launch(RemoteModeActivity::class.java).use {
            waitFor { shown("64") }
            compose.onNode(hasText("64") and hasAnyAncestor(hasTestTag("remote_bpm")), true).assertExists()
        }
        // Setting the time to 0 leaves no recent reading for the tests that follow.
        app.ui.HeartRateBridge.heartRateTime = 0L
    }
}
