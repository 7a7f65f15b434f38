/*
 * Launches GarmeVioActivity with an intent for one saved light tag and checks the quick controls
 * it shows, under Robolectric. The class rule points the app at govee, which holds light "AA:BB",
 * before the application starts. Before each test, the Govee repository loads its devices and tag
 * "tag-7" is saved for that light. openControls then launches the screen, waits until "Brightness
 * 60%" shows and runs the test body. The activity is started through ActivityScenario, so the
 * empty compose rule only finds the composition that the activity sets.
 */
package com.obvera.taprelay.ui.quick

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.garmevio.GarmeVioIntents
import app.model.ActionType
import app.model.TargetType
import com.obvera.taprelay.TapRelayApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import selriRen.TagEntity
import standin.PointTheAppAt
import standin.goveeWithLight

/**
 * Opts in to the Compose test APIs marked experimental.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
class QuickControlsTest {
    companion object {
        /** The Govee cloud stand-in; the app's container is pointed at it before the app starts. */
        val govee = goveeWithLight("AA:BB", "Lamp")

        @JvmField
        @ClassRule
        val pointTheApp = PointTheAppAt.govee(govee)
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A getter, so each use reads the application context that Robolectric has set up for the
     * current test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<TapRelayApplication>()

    @Before
    fun saveALightTag() {
        runBlocking {
            // Devices are loaded before the tag is saved, so the repository holds AA:BB's device
            // when the screen reads it.
            app.container.goveeRepository.loadDevices("govee-key")
            app.container.dispatcher.update(TagEntity(
                "tag-7", "Desk lamp", "bulb", "govee_cloud", "AA:BB", "H6008", ActionType.TURN_ON, TargetType.DEVICE, null, null,
                emptyList(), true, 0, 1L, 1L, null, false, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null,
            ))
        }
    }

    /**
     * use closes the scenario after the block, even when an assertion in it throws.
     */
    private fun openControls(block: () -> Unit) =
        ActivityScenario.launch<GarmeVioActivity>(GarmeVioIntents.createIntent(app, "tag-7")).use {
            // Each poll first idles the main looper so that posted work runs, and stops once the
            // text reads exactly "Brightness 60%".
            compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); compose.onAllNodes(hasText("Brightness 60%")).fetchSemanticsNodes().isNotEmpty() }
            block()
        }

    @Test
    fun openingALightTagShowsItsControls() = openControls {
        compose.onNodeWithText("Desk lamp").assertExists()
        compose.onNodeWithText("On").assertExists()
        compose.onNodeWithText("Off").assertExists()
        compose.onNodeWithText("Colour temperature 2700K").assertExists()
    }

    @Test
    fun movingBrightnessSendsItToTheLight() = openControls {
        // SetProgress sets the slider straight to 40 and skips any drag.
        compose.onNodeWithTag("brightness").performSemanticsAction(SemanticsActions.SetProgress) { it(40f) }
        // Polls govee's recorded device state until its brightness is 40, idling the main looper
        // each time so the send can finish.
        compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); govee.devices["AA:BB"]!!.state["brightness"] == 40 }
        assertEquals(1, govee.devices["AA:BB"]!!.state["powerSwitch"])
        // The screen's label then follows the new value and shows "40%".
        compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); compose.onAllNodes(hasText("40%")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun aBlankTagIdFinishesTheScreen() {
        // A tag id of only a space makes the activity finish at once, so the scenario is already
        // DESTROYED when launch returns.
        ActivityScenario.launch<GarmeVioActivity>(GarmeVioIntents.createIntent(app, " ")).use { scenario ->
            assertEquals(Lifecycle.State.DESTROYED, scenario.state)
        }
    }
}
