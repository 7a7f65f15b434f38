package com.obvera.taprelay.ui

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.ViewModelProvider
import androidx.room.CoroutinesRoom
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.data.dao.TagWriteCallable
import app.model.ActionType
import app.model.TargetType
import com.obvera.taprelay.TapRelayApplication
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import selriRen.TagEntity

@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /** Lifecycle keeps one AndroidViewModelFactory per process, bound to the first test's Application. */
    @Before
    fun forgetPreviousApplication() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    private fun saveTag(id: String, name: String) {
        val dao = ApplicationProvider.getApplicationContext<TapRelayApplication>().container.tagRepository.tagDao
        val tag = TagEntity(
            id, name, "bulb", "govee_cloud", "dev-1", "H6008", ActionType.TURN_ON, TargetType.DEVICE, null, null,
            emptyList(), true, 0, 1_000L, 1_000L, null, false, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null,
        )
        runBlocking { CoroutinesRoom.execute(dao.database, true, TagWriteCallable(dao, tag, 2)) }
    }

    @Test
    fun savedTagsShowOnTheHomeScreen() {
        saveTag("tag-1", "Desk lamp")
        saveTag("tag-2", "Porch light")
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Desk lamp").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Porch light").assertExists()
    }

    @Test
    fun homeScreenShowsTheUnlicensedState() {
        compose.onNodeWithText("Unlicensed").assertExists()
    }
}
