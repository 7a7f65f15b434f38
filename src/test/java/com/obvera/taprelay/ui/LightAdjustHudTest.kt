package com.obvera.taprelay.ui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.Lifecycle
import androidx.room.CoroutinesRoom
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.data.dao.TagWriteCallable
import app.model.ActionType
import app.model.TargetType
import com.obvera.taprelay.TapRelayApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import selriRen.TagEntity
import standin.PointTheAppAt
import standin.goveeWithLight

@RunWith(AndroidJUnit4::class)
class LightAdjustHudTest {
    companion object {
        val govee = goveeWithLight("CC:DD", "Desk")

        @JvmField
        @ClassRule
        val pointTheApp = PointTheAppAt.govee(govee)
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun hudShowsTheSessionAndFinishesWhenItEnds() {
        val container = ApplicationProvider.getApplicationContext<TapRelayApplication>().container
        val tags = container.tagRepository.tagDao
        val lamp = TagEntity("lamp", "Desk lamp", "bulb", "govee_cloud", "CC:DD", "H6008", ActionType.TURN_ON, TargetType.DEVICE, null, null,
            emptyList(), true, 0, 1L, 1L, null, false, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null)
        runBlocking {
            CoroutinesRoom.execute(tags.database, true, TagWriteCallable(tags, lamp, 2))
            container.goveeRepository.loadDevices("govee-key")
        }
        val manager = container.controllerManager
        // Starts an adjusting session for the lamp tag outside the UI.
        manager.setActiveTag("lamp")
        // Polls every 20 ms for up to 5 s until the session is adjusting, and fails with "no
        // session" otherwise.
        val end = System.currentTimeMillis() + 5_000
        while (!manager.state.value.adjusting) {
            if (System.currentTimeMillis() > end) throw AssertionError("no session")
            Thread.sleep(20)
        }
        ActivityScenario.launch(LightAdjustHudActivity::class.java).use { hud ->
            compose.onNodeWithText("D-pad now: up/down brightness • left/right colour").assertExists()
            assertEquals(Lifecycle.State.RESUMED, hud.state)
            // The session commits itself after 3 s; the HUD closes with it.
            compose.waitUntil(6_000) { !manager.state.value.adjusting }
            // Lets pending UI work run so that the finish is in effect before isFinishing is read.
            compose.waitForIdle()
            hud.onActivity { activity -> assertEquals(true, activity.isFinishing) }
        }
    }
}
