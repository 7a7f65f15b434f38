/*
 * Drives MainActivity through Compose UI tests under Robolectric, on a screen the class's
 * qualifiers set to 400 by 1200 dp. The companion's class rule points the app at the nortano
 * object, which holds one pod, before any activity starts. Each test reaches the app's container
 * through the activity's view model and seeds tags through the dispatcher or preferences. It then
 * acts on the screen and waits until either the shown text or the stored repository or preference
 * value changes. The tests cover the wizard's Nortano path, the card view, pinned reordering, a
 * home row's spoken label, renaming in the sheet and the time-window hour steppers.
 */
package com.obvera.taprelay.ui

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.devices.ui.WizardStep
import app.devices.ui.startNewTag
import app.model.ActionType
import app.model.TargetType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import selriRen.TagEntity
import standin.NortanoCloudStandIn
import standin.PointTheAppAt

/** The first commit's wizard pieces as the home screen reaches them: Nortano fan speeds, the card view, pinned order. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1200dp")
class WizardPiecesTest {
    companion object {
        /**
         * The companion is built once per class, so every test shares this one pod "p1" named
         * "Bedroom", which the first test expects the wizard to list as "Bedroom (Sky)".
         */
        val nortano = NortanoCloudStandIn("nortano-key").apply { pods["p1"] = NortanoCloudStandIn.Pod("p1", "skyv2", "Bedroom") }

        @JvmField
        @ClassRule
        val pointTheApp = PointTheAppAt(nortano, "taprelay.nortano.url")
    }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, not a stored value, so each use reads the container of the activity that is
     * current for this test.
     */
    private val container get() = compose.activity.viewModel.container

    /**
     * Polls the semantics tree for a node whose whole text equals this string for up to 5 s; if
     * none appears, waitUntil throws and the test fails.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Blocks the test thread until the dispatcher has stored a turn-on device tag; the arguments
     * follow TagEntity's constructor order, and only the id and name differ between calls.
     */
    private fun save(id: String, name: String) = runBlocking {
        container.dispatcher.update(TagEntity(
            id, name, "bulb", "govee_cloud", "AA:BB", "H6008", ActionType.TURN_ON, TargetType.DEVICE, null, null,
            emptyList(), true, 0, 1L, 1L, null, false, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null,
        ))
    }

    @Test
    fun anAllNortanoSelectionIsNamedForItsUnitAndTakesItsFanSpeeds() {
        // Nortano devices are searched before the wizard starts, so the pod is already in the
        // repository when the unit list is built.
        runBlocking { container.nortanoRepository.searchDevices("nortano-key") }
        val vm = compose.activity.viewModel
        // startNewTag runs on the UI thread, where the composition reads the editor state it
        // changes.
        compose.runOnUiThread { vm.startNewTag("tag-ac") }
        // Uses a longer 30 s wait, until the pod's row appears in the wizard.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Bedroom (Sky)").fetchSemanticsNodes().isNotEmpty() }
        // The pod's row is the only toggleable node on screen, and onNode needs exactly one match,
        // so this selects it.
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("Next").performScrollTo().performClick()
        // The three values are compared as one list, so a failure shows the name, icon and step
        // together.
        assertEquals(listOf("Bedroom (Sky)", "air", WizardStep.PICK_ACTION), vm.editorState.value.let { listOf(it.name, it.iconKey, it.step) })
        // Next starts reading the units' fan speeds (ViewModelActions 19); the read resumes on the main looper.
        compose.waitUntil(20_000) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); vm.editorState.value.fanLevels.isNotEmpty() }
        // The fan speeds arrive in the order quiet, low, medium, high, and the list is compared
        // with that order.
        assertEquals(listOf("quiet", "low", "medium", "high"), vm.editorState.value.fanLevels)
        // A second Next moves from PICK_ACTION to NAME.
        compose.onNodeWithText("Next").performScrollTo().performClick()
        assertEquals(WizardStep.NAME, vm.editorState.value.step)
    }

    @Test
    fun theCardViewShowsTagsWhoseSwitchTurnsThemOffAndWhoseTapOpensTheSheet() {
        save("tag-1", "Desk lamp")
        waitForText("Desk lamp")
        // "Cards" switches the home list to the card view, which heads the cards with the count "1
        // active tag".
        compose.onNodeWithText("Cards").performClick()
        waitForText("1 active tag")
        // The tag's switch is the only toggleable node, so one click turns that tag off.
        compose.onNode(isToggleable()).performClick()
        // Polls the repository rather than the screen, so the test shows that the switch reached
        // storage; a null from getTag counts as not done yet.
        compose.waitUntil(5_000) { runBlocking { container.tagRepository.getTag("tag-1") }?.enabled == false }
        compose.onNodeWithText("Desk lamp").performClick()
        waitForText("Edit tag")
    }

    @Test
    fun upMovesAPinnedTagBeforeThePreviousOne() {
        save("tag-1", "Desk lamp")
        save("tag-2", "Fan")
        // Pins both tags with tag-1 first, so each pinned row gets its own "Up" button.
        runBlocking { container.preferences.setPinnedTagIds(listOf("tag-1", "tag-2")) }
        waitForText("Fan")
        // Index 1 picks the second "Up" node in tree order, here the one on Fan's row, the second
        // pinned tag.
        compose.onAllNodesWithText("Up")[1].performClick()
        compose.waitUntil(5_000) { runBlocking { container.preferences.pinnedTagIds.first() } == listOf("tag-2", "tag-1") }
        // After the swap, both rows still show an "Up" button.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Up").fetchSemanticsNodes().size == 2 }
    }

    @Test
    fun aHomeRowIsReadAsItsNameAndLastRun() {
        save("tag-1", "Desk lamp")
        waitForText("Desk lamp")
        // The row's content description joins the name, "Not logged yet" for a tag that has not
        // run, and the hint to tap again.
        compose.onNodeWithContentDescription("Desk lamp. Not logged yet. Tap again to run.").assertExists()
    }

    @Test
    fun theSheetRenamesATagInTheDatabaseAndTheList() {
        save("tag-1", "Desk lamp")
        waitForText("Desk lamp")
        compose.onNodeWithText("Options").performClick()
        waitForText("Edit tag")
        // The name field is the only node with a set-text action, so the new text goes into it.
        compose.onNode(hasSetTextAction()).performTextReplacement("Reading lamp")
        compose.onNodeWithText("Save").performClick()
        // The rename is checked in the database first, before the list is expected to show it.
        compose.waitUntil(5_000) { runBlocking { container.tagRepository.getTag("tag-1") }?.friendlyName == "Reading lamp" }
        // The list is read only after the sheet is closed, and it shows the new name.
        compose.onNodeWithText("Close").performClick()
        waitForText("Reading lamp")
    }

    @Test
    fun theTimeWindowsHourSteppersWrapAroundMidnight() {
        val vm = compose.activity.viewModel
        compose.runOnUiThread {
            // Sets the editor state directly instead of walking the wizard: it is active, on the
            // NAME step with the time condition on, and the window runs from 23 to 0.
            vm.editorState.value = vm.editorState.value.copy(active = true, step = WizardStep.NAME, timeConditionEnabled = true, startHour = 23, endHour = 0)
        }
        waitForText("From 23:00")
        // The first "+" steps the start hour: 23 + 1 wraps to 0.
        compose.onAllNodesWithText("+")[0].performClick()
        // The second minus sign (U+2212, not a hyphen) steps the end hour: 0 − 1 wraps to 23.
        compose.onAllNodesWithText("\u2212")[1].performClick()
        assertEquals(0 to 23, vm.editorState.value.let { it.startHour to it.endHour })
    }
}
