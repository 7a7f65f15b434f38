/*
 * Drives the Places screen of MainActivity through the Compose test rule and checks the effect in
 * the place-trigger table. Tags and places are seeded directly through Room write callables, and
 * the screen is opened from its Places entry. Saves and list updates are asynchronous, so checks
 * wait through waitUntil with a five-second limit. Permissions are granted through Robolectric's
 * application shadow to reach the location warning and the current-location lookup.
 */
package app.geofence.ui

import android.Manifest
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.room.CoroutinesRoom
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.data.dao.GeofenceWriteCallable
import app.data.dao.TagWriteCallable
import app.model.ActionType
import app.model.TargetType
import com.obvera.taprelay.TapRelayApplication
import com.obvera.taprelay.ui.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import selriRen.Geofence
import selriRen.TagEntity
import selriRen.TransitionType

@RunWith(AndroidJUnit4::class)
class PlacesScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Read on each access, so both go to the application and container at the moment of use.
     */
    private val app get() = ApplicationProvider.getApplicationContext<TapRelayApplication>()
    private val dao get() = app.container.placeTriggerDao

    /**
     * Only enabled places come back, so a disabled row vanishes from this result.
     */
    private fun enabledPlaces() = runBlocking { dao.enabledList() }

    /**
     * Writes one enabled ARRIVE place with a 150 m radius, tied to tag-1, in a Room transaction.
     */
    private fun savePlace(name: String) = runBlocking {
        CoroutinesRoom.execute(dao.database, true, GeofenceWriteCallable(dao, Geofence(0L, name, 52.5, 13.4, 150f, TransitionType.ARRIVE, "tag-1", null, true, 1L, null), 0))
    }

    /**
     * Opens the screen by its Places label and lets recomposition settle.
     */
    private fun openPlaces() {
        compose.onNodeWithText("Places").performClick()
        compose.waitForIdle()
    }

    /**
     * Waits up to five seconds for at least one node showing exactly this text.
     */
    private fun awaitText(text: String) =
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun savingAPlaceFromAPickedLocationStoresItsTrigger() {
        val tags = app.container.tagRepository.tagDao
        // The tag must be stored before the screen opens so it can be chosen by its name Porch
        // light.
        val tag = TagEntity(
            "tag-1", "Porch light", "bulb", "govee_cloud", "dev-1", "H6008", ActionType.TURN_ON, TargetType.DEVICE, null, null,
            emptyList(), true, 0, 1_000L, 1_000L, null, false, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null,
        )
        runBlocking { CoroutinesRoom.execute(tags.database, true, TagWriteCallable(tags, tag, 2)) }
        openPlaces()
        // Fields are found as editable nodes labelled Name, Latitude and Longitude, and are
        // scrolled to first because the form can run past the screen.
        compose.onNode(hasSetTextAction() and hasText("Name")).performScrollTo().performTextInput("Home")
        compose.onNode(hasSetTextAction() and hasText("Latitude")).performScrollTo().performTextInput("48.85")
        compose.onNode(hasSetTextAction() and hasText("Longitude")).performScrollTo().performTextInput("2.35")
        // LEAVE selects the transition saved with the place.
        compose.onNodeWithText("LEAVE").performScrollTo().performClick()
        awaitText("Porch light")
        // isSelectable picks the tag choice rather than another node showing the same name.
        compose.onNode(hasText("Porch light") and isSelectable()).performScrollTo().performClick()
        compose.onNodeWithText("Save place").performScrollTo().performClick()
        // Waits for the save, then single() fails if more than one place was stored.
        compose.waitUntil(5_000) { enabledPlaces().isNotEmpty() }
        val saved = enabledPlaces().single()
        // The radius was never typed, so 150 is the form's default. The typed coordinates come
        // back as the doubles 48.85 and 2.35.
        assertEquals(listOf("Home", 48.85, 2.35, 150f, TransitionType.LEAVE, "tag-1"),
            listOf(saved.name, saved.latitude, saved.longitude, saved.radiusMeters, saved.transition, saved.tagId))
    }

    @Test
    fun disablingAPlaceKeepsItOutOfTheEnabledList() {
        savePlace("Gym")
        openPlaces()
        awaitText("Gym (ARRIVE, 150 m)")
        // The one toggleable node is the place's switch. Turning it off must drop the place from
        // the enabled list while its row stays on screen.
        compose.onNode(isToggleable()).performClick()
        compose.waitUntil(5_000) { enabledPlaces().isEmpty() }
        compose.onNodeWithText("Gym (ARRIVE, 150 m)").assertExists()
    }

    @Test
    fun withoutBackgroundLocationThePlacesScreenShowsTheWarningAndPrompt() {
        savePlace("Home")
        // Only fine location is granted, leaving background location missing, which is what brings
        // up the warning.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        openPlaces()
        awaitText("Places need location set to \"Allow all the time\".")
        compose.onNodeWithText("Allow all the time").assertExists()
    }

    @Test
    fun withoutAFixTheCurrentLocationLookupReportsIt() {
        // Play services is absent under Robolectric, so the lookup fails and the code reports no fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        openPlaces()
        compose.onNodeWithText("Use current location").performScrollTo().performClick()
        // The text shown when the lookup yields no fix.
        awaitText("Couldn't get a location fix.")
    }
}
