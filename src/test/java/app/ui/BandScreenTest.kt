/*
 * Opens the Band screen in MainActivity, checks that a stored tag is offered there, and checks
 * that picking the Blue look is written to BandBridge prefs and returned by TaskLib.currentLook.
 * The prefs are cleared first, so a look left behind by another test cannot satisfy the
 * assertions.
 */
package app.ui

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.room.CoroutinesRoom
import androidx.test.core.app.ApplicationProvider
import app.data.dao.TagWriteCallable
import app.model.ActionType
import com.obvera.taprelay.TapRelayApplication
import kotlinx.coroutines.runBlocking
import selriRen.TagEntity
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.obvera.taprelay.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1200dp")
class BandScreenTest {
    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun aLookOptionSetOnTheBandScreenIsSaved() {
        BandBridge.prefs().edit().clear().commit()
        val dao = ApplicationProvider.getApplicationContext<TapRelayApplication>().container.tagRepository.tagDao
        val tag = TagEntity("tag-1", "Desk lamp", "bulb", "govee_cloud", "dev-1", "H6008", ActionType.TURN_ON)
        // Writes the tag through the Room DAO inside a transaction (the true argument) before the
        // screen opens, so the list is filled from the database.
        runBlocking { CoroutinesRoom.execute(dao.database, true, TagWriteCallable(dao, tag, 2)) }
        compose.onNodeWithText("Band").performClick()
        // The tag is offered to the band beside the fixed controls (home list + preview tile + controls row).
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Desk lamp").fetchSemanticsNodes().size >= 3 }
        compose.onAllNodesWithText("Repeat last").onFirst().assertExists()
        compose.onNodeWithText("Blue").performClick()
        // The stored value is lowercase blue, although the button reads Blue.
        assertEquals("blue", BandBridge.prefs().getString("look.accent", null))
        assertEquals("blue", TaskLib.currentLook().accent)
    }
}
