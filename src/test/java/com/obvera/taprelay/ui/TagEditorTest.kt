package com.obvera.taprelay.ui

import android.nfc.NdefMessage
import android.nfc.NdefRecord
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.devices.ui.WizardStep
import app.tuya.storage.LoginRequest
import app.model.ActionType
import app.model.TargetType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import selriRen.TagEntity
import standin.PointTheAppAt
import standin.TuyaCloudStandIn
import standin.goveeWithLight

/** The tag wizard and the edit sheet, driven from the home screen against the Govee and Tuya stand-ins. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1200dp")
class TagEditorTest {
    companion object {
        val govee = goveeWithLight("AA:BB", "Lamp")

        @JvmField
        @ClassRule
        val pointTheApp = PointTheAppAt.govee(govee)

        /**
         * The credentials and home id match the LoginRequest used below to fetch scenes.
         */
        val tuya = TuyaCloudStandIn("access-id", "secret", "home-1").apply { scenes["sc-1"] = "Movie night" }

        @JvmField
        @ClassRule
        val pointTheAppAtTuya = PointTheAppAt(tuya, "taprelay.tuya.url")
    }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /** The activity's view model's container. */
    private val container get() = compose.activity.viewModel.container

    /**
     * Reads the stored tag by id; it returns null when none exists.
     */
    private fun stored(id: String) = runBlocking { container.tagRepository.getTag(id) }

    private fun waitForText(text: String) =
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun scan(id: String) {
        val tag = TagMemory(NdefMessage(arrayOf(NdefRecord.createUri("https://nfc-link.example/t/$id"), NdefRecord.createApplicationRecord("com.obvera.taprelay")))).scan()
        // runBlocking on the UI thread keeps the test waiting until handleTag has returned.
        compose.runOnUiThread { runBlocking { compose.activity.handleTag(tag) } }
    }

    /**
     * Loads Govee devices, then stores the tag through the dispatcher rather than the DAO.
     */
    private fun saveLamp(id: String, name: String) = runBlocking {
        container.goveeRepository.loadDevices("govee-key")
        container.dispatcher.update(TagEntity(
            id, name, "bulb", "govee_cloud", "AA:BB", "H6008", ActionType.TURN_ON, TargetType.DEVICE, null, null,
            emptyList(), true, 0, 1L, 1L, null, false, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null,
        ))
    }

    @Test
    fun theWizardCreatesATagForAScannedStickerWithItsDeviceNameAndTimeWindow() {
        runBlocking { container.goveeRepository.loadDevices("govee-key") }
        // The wizard must be waiting for a sticker before scan hands it the tag.
        compose.onNodeWithText("Add tag").performClick()
        waitForText("Hold a sticker to the phone")
        scan("tag-new")
        waitForText("Lamp")
        // The only toggleable node on the device step selects the lamp.
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("Next").performScrollTo().performClick()
        // The action step starts at Turn on, so Next keeps that action.
        compose.onNodeWithText("Turn on").assertExists()
        compose.onNodeWithText("Next").performScrollTo().performClick()
        compose.onNode(hasSetTextAction()).performTextReplacement("Desk lamp")
        // This toggle turns on the time window; with the first + pressed once, the stored window
        // is 9:00 to 22:00.
        compose.onNode(isToggleable()).performScrollTo().performClick()
        compose.onAllNodesWithText("+")[0].performScrollTo().performClick()
        compose.onNodeWithText("Save").performScrollTo().performClick()
        waitForText("Tag saved")
        val tag = stored("tag-new")!!
        assertEquals(listOf("Desk lamp", "govee_cloud", "AA:BB", "H6008"), listOf(tag.friendlyName, tag.providerId, tag.deviceId, tag.deviceSku))
        assertEquals(listOf(9, 0, 22, 0), listOf(tag.startHour, tag.startMinute, tag.endHour, tag.endMinute))
        compose.onNodeWithText("Close").performClick()
        waitForText("Desk lamp")
    }

    @Test
    fun aSceneChosenInTheWizardIsSavedAndItsRunTriggersTheScene() {
        runBlocking { container.tuyaRepository.fetchDevicesAndScenes(LoginRequest("access-id", "secret", "us", "home-1")) }
        compose.onNodeWithText("Add tag").performClick()
        waitForText("Hold a sticker to the phone")
        scan("tag-scene")
        waitForText("Movie night")
        compose.onNodeWithText("Movie night").performScrollTo().performClick()
        compose.onNodeWithText("Save").performScrollTo().performClick()
        waitForText("Tag saved")
        // A scene tag keeps the scene id in deviceId and takes the scene's name as its own name.
        assertEquals(listOf(TargetType.SCENE, "sc-1", "Movie night"), stored("tag-scene")!!.let { listOf(it.targetType, it.deviceId, it.friendlyName) })
        compose.onNodeWithText("Close").performClick()
        waitForText("Run")
        compose.onNodeWithText("Run").performClick()
        compose.waitUntil(5_000) { tuya.triggeredScenes == listOf("sc-1") }
    }

    @Test
    fun editingAStoredTagRenamesItAndKeepsItsDevice() {
        saveLamp("tag-1", "Desk lamp")
        waitForText("Desk lamp")
        compose.onNodeWithText("Edit").performClick()
        waitForText("Choose devices")
        // Waits for the editor state to hold the tag's device before moving on, so the device
        // checked below is the one kept.
        compose.waitUntil(5_000) { compose.activity.viewModel.editorState.value.selectedDevices.isNotEmpty() }
        compose.onNodeWithText("Next").performScrollTo().performClick()
        compose.onNodeWithText("Next").performScrollTo().performClick()
        compose.onNode(hasSetTextAction()).performTextReplacement("Reading lamp")
        compose.onNodeWithText("Save").performScrollTo().performClick()
        waitForText("Tag saved")
        assertEquals("Reading lamp" to "AA:BB", stored("tag-1")!!.let { it.friendlyName to it.deviceId })
    }

    @Test
    fun theEditSheetDisablesAndDeletesATag() {
        saveLamp("tag-1", "Desk lamp")
        waitForText("Desk lamp")
        compose.onNodeWithText("Options").performClick()
        waitForText("Edit tag")
        compose.waitForIdle()
        // The first toggleable node on the sheet is the tag's enabled switch.
        compose.onAllNodes(isToggleable())[0].performScrollTo().performClick()
        compose.waitUntil(5_000) { stored("tag-1")?.enabled == false }
        compose.onNodeWithText("Delete").performScrollTo().performClick()
        compose.waitUntil(5_000) { stored("tag-1") == null }
        // The sheet closes once the tag is deleted.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Edit tag").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun anUnknownScannedTagOpensTheEditorForItsId() {
        scan("tag-unknown")
        waitForText("Choose devices")
        val state = compose.activity.viewModel.editorState.value
        // An unknown id opens the wizard at device picking for that id, as a new tag, with nothing
        // stored yet.
        assertEquals("tag-unknown" to WizardStep.PICK_DEVICE, state.tagId to state.step)
        assertFalse(state.editingExisting)
        assertNull(stored("tag-unknown"))
    }
}
