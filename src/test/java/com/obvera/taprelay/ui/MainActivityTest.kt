package com.obvera.taprelay.ui

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.room.CoroutinesRoom
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.data.dao.TagWriteCallable
import app.model.ActionType
import app.model.TargetType
import com.obvera.taprelay.TapRelayApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import com.obvera.taprelay.ui.remote.RemoteModeActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import selriRen.TagEntity
import standin.FennoLinProviderStandIn
import standin.PointTheAppAt
import standin.goveeWithLight

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1200dp")
class MainActivityTest {
    companion object {
        /** The Govee cloud stand-in the app is pointed at before it starts (as in NfcTest). */
        val govee = goveeWithLight("dev-1", "Lamp")

        @JvmField
        @ClassRule
        val pointTheApp = PointTheAppAt.govee(govee)
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Builds a Govee TURN_ON tag for "dev-1" with the given id and name; change receives the built
     * entity and returns the one stored, so a caller can alter fields with copy, as the FennoLin
     * test does.
     */
    private fun saveTag(id: String, name: String, change: TagEntity.() -> TagEntity = { this }) {
        val dao = ApplicationProvider.getApplicationContext<TapRelayApplication>().container.tagRepository.tagDao
        val tag = TagEntity(
            id, name, "bulb", "govee_cloud", "dev-1", "H6008", ActionType.TURN_ON, TargetType.DEVICE, null, null,
            emptyList(), true, 0, 1_000L, 1_000L, null, false, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null,
        )
        // The true argument runs the write inside a Room transaction.
        runBlocking { CoroutinesRoom.execute(dao.database, true, TagWriteCallable(dao, tag.change(), 2)) }
    }

    @Test
    fun savedTagsShowOnTheHomeScreen() {
        saveTag("tag-1", "Desk lamp")
        saveTag("tag-2", "Porch light")
        // Both rows are written before the wait, so once one name shows, the other needs only
        // assertExists.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Desk lamp").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Porch light").assertExists()
    }

    @Test
    fun theRemoteModeButtonOpensRemoteMode() {
        compose.onNodeWithText("Remote Mode").performClick()
        assertEquals(RemoteModeActivity::class.java.name, shadowOf(compose.activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun homeScreenShowsTheUnlicensedState() {
        compose.onNodeWithText("Unlicensed").assertExists()
    }

    private val container get() = ApplicationProvider.getApplicationContext<TapRelayApplication>().container

    /**
     * Waits for an exact count, so a count of 0 waits for the text to disappear.
     */
    private fun waitForText(text: String, count: Int) =
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().size == count }

    @Test
    fun deletingATagFromTheHomeListRemovesItFromTheListAndTheDatabase() {
        saveTag("tag-1", "Desk lamp")
        waitForText("Desk lamp", 1)
        compose.onNodeWithText("Delete").performClick()
        waitForText("Desk lamp", 0)
        // Deletion reaches the database too, and getTag now returns null.
        assertNull(runBlocking { container.tagRepository.getTag("tag-1") })
    }

    @Test
    fun duplicatingATagAddsACopy() {
        saveTag("tag-1", "Hall light")
        waitForText("Hall light", 1)
        compose.onNodeWithText("Duplicate").performClick()
        // Each call takes the first emission of the tag Flow, a fresh snapshot of the table.
        val tags = { runBlocking { container.tagRepository.tagDao.observeAll().first() as List<TagEntity> } }
        compose.waitUntil(10_000) { tags().size == 2 }
        // single fails unless exactly one tag besides the original exists; the copy must keep the
        // original's provider.
        val copy = tags().single { it.tagId != "tag-1" }
        assertEquals("govee_cloud", copy.providerId)
    }

    @Test
    fun runningATagFromTheHomeListSendsItsCommandAndLogsTheTap() {
        runBlocking { container.goveeRepository.loadDevices("govee-key") }
        saveTag("tag-1", "Desk lamp")
        waitForText("Desk lamp", 1)
        compose.onNodeWithText("Run").performClick()
        compose.waitUntil(5_000) { govee.devices["dev-1"]!!.state["powerSwitch"] == 1 }
        // The log entry gets its own wait after the light has switched.
        compose.waitUntil(5_000) { runBlocking { container.activityLog.recent(10).first() }.isNotEmpty() }
        assertEquals("tag-1", runBlocking { container.activityLog.recent(10).first() }.single().tagId)
        // The log panel lists the run; its Details opens the tag's sheet.
        compose.onNodeWithText("Log").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("\u2022 Desk lamp \u2022", substring = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Details").performClick()
        compose.onNodeWithText("Write to a sticker").assertExists()
    }

    /** A FennoLin log tag's Run hands its item and amount to FennoLin; without FennoLin's provider the run fails. */
    @Test
    fun runningAFennoLinLogTagFromTheHomeListLogsItAtFennoLin() {
        FennoLinProviderStandIn.items.apply { clear(); add(FennoLinProviderStandIn.Item(7L, "Espresso", "shots", "1")) }
        FennoLinProviderStandIn.events.clear()
        saveTag("tag-log", "Coffee break") { copy(targetType = TargetType.FENNOLIN_LOG, fennoLinItemId = 7L, fennoLinItemName = "Espresso", fennoLinAmount = "3", fennoLinUnit = "shots") }
        val history = { runBlocking { container.activityLog.recent(10).first() }.map { it.success } }
        waitForText("Coffee break", 1)
        compose.onNodeWithText("Run").performClick()
        // No provider is registered yet, so the first run is logged with success false.
        compose.waitUntil(5_000) { history() == listOf(false) }
        Robolectric.setupContentProvider(FennoLinProviderStandIn::class.java, "com.fennolin.app.contract")
        compose.onNodeWithText("Run").performClick()
        compose.waitUntil(5_000) { FennoLinProviderStandIn.events.isNotEmpty() }
        // The single event carries the tag's item id 7 and amount "3".
        assertEquals(7L to "3", FennoLinProviderStandIn.events.single().let { it.itemId to it.amount })
    }
}
