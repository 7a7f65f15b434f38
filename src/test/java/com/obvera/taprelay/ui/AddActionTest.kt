/*
 * Walks the home screen's Add action flow for each action kind and checks what lands in the tag
 * repository. The helpers find fields by their label (an editable node that also carries the text)
 * and scroll before clicking. awaitTag polls getAllTags for up to five seconds until a tag
 * matches, because saves finish asynchronously. Some tests seed tags through the view model or
 * register a content provider with Robolectric first. The PC relay test sets a discovery system
 * property and clears it in finally.
 */
package com.obvera.taprelay.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.provider.Settings
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import app.devices.ui.SaveMagicAction
import app.model.ActivationMode
import com.obvera.taprelay.domain.model.ActionStep
import org.robolectric.Robolectric
import standin.FennoLinProviderStandIn
import standin.PcRelayStandIn
import app.dispatch.TriggerSource
import kotlinx.serialization.json.jsonPrimitive
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.editor.decodeSteps
import app.model.TargetType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import selriRen.TagEntity

/** The home screen's "Add action": a kind's fields reach its save step. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1200dp")
class AddActionTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private fun awaitTag(pick: (TagEntity) -> Boolean): TagEntity {
        var found: TagEntity? = null
        // Polls the repository on each wait tick; found keeps the match so the caller gets it once
        // waitUntil returns, and waitUntil throws on timeout, so the !! below only runs after a
        // match.
        compose.waitUntil(5_000) { found = runBlocking { compose.activity.viewModel.container.tagRepository.getAllTags() }.firstOrNull(pick); found != null }
        return found!!
    }

    /**
     * Matches the editable node that also carries the label text, scrolls it into view, then
     * types; the text is added to whatever the field already holds.
     */
    private fun type(label: String, text: String) =
        compose.onNode(hasSetTextAction() and hasText(label)).performScrollTo().performTextInput(text)

    /** The editor's "Add action" (the home screen's top bar has one too). */
    private fun addAction() = compose.onNode(hasText("Add action") and hasAnySibling(hasText("Wait"))).performClick()

    /** The web form's Save, at the end of its lazy list. */
    private fun save() {
        // Save is at the end of a lazy list and may not be composed yet, so the scrollable
        // container is scrolled to it before it is looked up by text.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Save"))
        compose.onNodeWithText("Save").performClick()
    }

    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    @Test
    fun webhookFormStoresItsFieldsAndTheKeyEncrypted() {
        compose.onNodeWithText("Add action").performClick(); click("Webhook")
        type("Name", "Door")
        type("Address", "http://127.0.0.1:9/hook")
        // Picks PUT as the method; the stored webhookMethod is checked below.
        click("PUT")
        type("What to send (optional)", "{\"open\":true}")
        type("Header", "X-Key")
        type("Key", "s3cret")
        save()
        val hook = awaitTag { it.webhookUrl != null }
        assertEquals(listOf("Door", "http://127.0.0.1:9/hook", "PUT", "{\"open\":true}", "X-Key"),
            listOf(hook.friendlyName, hook.webhookUrl, hook.webhookMethod, hook.webhookBody, hook.webhookSecretHeader))
        // The key is not among the columns compared above; it is read back through
        // runner.webhookSecret, with up to five seconds for it to equal s3cret.
        compose.waitUntil(5_000) { runBlocking { compose.activity.viewModel.container.runner.webhookSecret(hook.tagId) } == "s3cret" }
    }

    @Test
    fun webhookWithoutANameIsCalledWebRequest() {
        compose.onNodeWithText("Add action").performClick(); click("Webhook")
        type("Address", "http://127.0.0.1:9/hook")
        save()
        // With Name left empty, the saved friendlyName falls back to Web request.
        assertEquals("Web request", awaitTag { it.webhookUrl != null }.friendlyName)
    }

    @Test
    fun phoneEditorShowsTheDoNotDisturbCardAndSavesThePickedCommand() {
        compose.onNodeWithText("Add action").performClick(); click("Phone")
        compose.onNodeWithText("Android needs your permission").assertExists()
        click("Open settings")
        // Open settings must start the notification policy access settings intent, read from the
        // shadow activity's started-activity queue.
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, shadowOf(compose.activity).nextStartedActivity.action)
        // Save stays disabled until a command is picked.
        compose.onNodeWithText("Save").assertIsNotEnabled()
        // The radio buttons in Catalog order: Flashlight on is the fourth.
        compose.onAllNodes(isSelectable())[3].performScrollTo().performClick()
        click("Save")
        // The picked command's id is stored in deviceId.
        assertEquals("flashlight_on", awaitTag { it.targetType == TargetType.PHONE }.deviceId)
    }

    @Test
    fun magicActionEditorSavesNamedStepsInOrder() {
        val vm = compose.activity.viewModel
        // Two phone tags seeded through the view model give the editor rows named Lamp and Fan.
        val lamp = vm.newTag("phone", "Lamp", "lamp").copy(targetType = TargetType.PHONE)
        val fan = vm.newTag("phone", "Fan", "plug").copy(targetType = TargetType.PHONE)
        runBlocking { vm.persistTag(null, lamp); vm.persistTag(null, fan) }
        compose.onNodeWithText("Add action").performClick(); click("Magic Action")
        // No name and no action: nothing to save yet.
        compose.onNodeWithText("Save").assertIsNotEnabled()
        type("Name", "Evening")
        // A name alone is not enough; at least one step is needed.
        compose.onNodeWithText("Save").assertIsNotEnabled()
        addAction(); compose.onNodeWithText("Lamp").performClick()
        // Adds a 500 ms wait as the second step, between Lamp and Fan.
        click("Wait"); compose.onNodeWithText("Wait 500ms").performClick()
        addAction(); compose.onNodeWithText("Fan").performClick()
        // The fan (third row) moves above the wait.
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("Fan")))[0].performClick()
        compose.onNodeWithText("Save").performClick()
        val magic = awaitTag { it.targetType == TargetType.MAGIC_ACTION }
        assertEquals("Evening", magic.friendlyName)
        // The wait step has no tagId, so after the move the expected order is Lamp, Fan, then null
        // for the wait.
        assertEquals(listOf(lamp.tagId, fan.tagId, null), magic.decodeSteps().map { it.tagId })
    }

    @Test
    fun magicActionHoldsAtMostTwelveSteps() {
        compose.onNodeWithText("Add action").performClick(); click("Magic Action")
        // Adds twelve 200 ms waits, scrolling to the Wait button each time because the growing
        // step list pushes it further down.
        repeat(12) {
            compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Wait") and hasClickAction())
            compose.onNode(hasText("Wait") and hasClickAction()).performClick()
            compose.onNode(hasText("Wait 200ms") and hasClickAction()).performClick()
        }
        // The Wait button meant here is the one beside Add action; after twelve steps it is
        // disabled and the limit message shows.
        val waitButton = hasText("Wait") and hasAnySibling(hasText("Add action"))
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(waitButton)
        compose.onNode(waitButton).assertIsNotEnabled()
        compose.onNodeWithText("That's the most steps one Magic Action can hold.").assertExists()
    }

    @Test
    fun openAppAndPcRelayActionsAreStored() {
        // Registers one launcher activity, so the Open app list offers a single entry, Maps.
        shadowOf(compose.activity.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
            ResolveInfo().apply {
                nonLocalizedLabel = "Maps"
                activityInfo = ActivityInfo().apply { packageName = "com.example.maps"; name = "Main"; applicationInfo = ApplicationInfo().apply { packageName = "com.example.maps" } }
            },
        )
        compose.onNodeWithText("Add action").performClick(); click("Open app"); click("Maps")
        // A LAUNCH tag keeps the package name in deviceId and the label in friendlyName.
        assertEquals(listOf("com.example.maps", "Maps"), awaitTag { it.targetType == TargetType.LAUNCH }.let { listOf(it.deviceId, it.friendlyName) })

        compose.onNodeWithText("Add action").performClick(); click("PC relay")
        type("Action", "media_play_pause")
        click("Save")
        assertEquals("media_play_pause", awaitTag { it.targetType == TargetType.PC_RELAY }.deviceId)
    }

    @Test
    fun pcRelayActionIsListedAndRemovedAfterTheWarning() {
        compose.onNodeWithText("Add action").performClick(); click("PC relay")
        // Value is typed with spaces around it; the stored deviceSku is 1, so it is trimmed.
        type("Name", "Pause"); type("Action", "media_play_pause"); type("Value", " 1 ")
        click("Save")
        val pc = awaitTag { it.targetType == TargetType.PC_RELAY }
        assertEquals(listOf("Pause", "1"), listOf(pc.friendlyName, pc.deviceSku))
        // Takes the last clickable sibling of the Pause row, which opens the warning whose Remove
        // button is pressed next.
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("Pause"))).let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        compose.onNodeWithText("Remove").performClick()
        // Passes only once the repository holds no tags at all.
        compose.waitUntil(5_000) { runBlocking { compose.activity.viewModel.container.tagRepository.getAllTags() }.isEmpty() }
    }

    private fun code(code: String) {
        // Types the pairing code into the Code field and submits it with Pair.
        compose.onNode(hasSetTextAction() and hasText("Code")).performTextInput(code)
        compose.onNodeWithText("Pair").performClick()
    }

    /**
     * The relay is built with code 482913 and closed by use when the test ends.
     */
    @Test
    fun pcRelayIsFoundAndPairedWithItsCodeThenRunsAPcAction() = PcRelayStandIn("482913").use { relay ->
        val container = compose.activity.viewModel.container
        System.setProperty("taprelay.pc.discovery", "127.0.0.1:${relay.discoveryPort}")
        try {
            compose.onNodeWithText("Add action").performClick(); click("PC relay"); compose.onNodeWithText("Find my PC").performClick()
            // Substring match, since the found entry's text holds Desk PC among other text.
            val found = hasText("Desk PC", substring = true) and hasClickAction()
            compose.waitUntil(5_000) { compose.onAllNodes(found).fetchSemanticsNodes().isNotEmpty() }
            // A wrong code: the relay refuses, nothing is paired and the failure shows.
            compose.onNode(found).performClick(); code("000000")
            compose.waitUntil(5_000) { compose.onAllNodesWithText("Pairing with Desk PC failed", substring = true).fetchSemanticsNodes().isNotEmpty() }
            // A refused code leaves relayProvider without a client.
            assertEquals(null, container.relayProvider.client)
            compose.onNode(found).performClick(); code("482913")
            // Paired: the failure is cleared and the relay provider has the paired client.
            compose.waitUntil(5_000) { compose.onAllNodesWithText("Pairing with Desk PC failed", substring = true).fetchSemanticsNodes().isEmpty() }
            // After pairing, the client's baseUrl is the relay's url.
            assertEquals(relay.url, container.relayProvider.client!!.baseUrl)
        } finally {
            System.clearProperty("taprelay.pc.discovery")
        }
        // Runs after the finally, so discovery is unset, but the paired client still holds the
        // relay address.
        type("Action", "lock"); click("Save")
        val pc = awaitTag { it.targetType == TargetType.PC_RELAY }
        // Dispatches the saved tag directly rather than through the UI; onResult is ignored and
        // the test waits on relay.actions instead.
        container.dispatcher.dispatch(pc.tagId, ActivationMode.EXECUTE, TriggerSource.IN_APP, onResult = {})
        compose.waitUntil(5_000) { relay.actions.isNotEmpty() }
        // single requires exactly one action received, and its JSON action field must be lock.
        assertEquals("lock", relay.actions.single()["action"]!!.jsonPrimitive.content)
    }

    @Test
    fun fennoLinLogSavesThePickedContractItem() {
        // Resets the shared item list so only Water (id 7, 250 ml) is offered.
        FennoLinProviderStandIn.items.apply { clear(); add(FennoLinProviderStandIn.Item(7L, "Water", "ml", "250")) }
        // Registers the provider under the com.fennolin.app.contract authority that the editor
        // queries for items.
        Robolectric.setupContentProvider(FennoLinProviderStandIn::class.java, "com.fennolin.app.contract")
        compose.onNodeWithText("Add action").performClick(); click("FennoLin log")
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Add a FennoLin log").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Add a FennoLin log").performClick()
        type("Name", "Hydrate"); click("Water"); click("Save")
        val log = awaitTag { it.targetType == TargetType.FENNOLIN_LOG }
        // The item's id, name, amount and unit are all copied into the tag's fennoLin fields.
        assertEquals(listOf("Hydrate", 7L, "Water", "250", "ml"), listOf(log.friendlyName, log.fennoLinItemId, log.fennoLinItemName, log.fennoLinAmount, log.fennoLinUnit))
    }

    @Test
    fun editingAMagicActionFromTheHomeListSavesTheChange() {
        val vm = compose.activity.viewModel
        // SaveMagicAction builds a suspend block, invoked here with the runBlocking scope, to seed
        // one Magic Action with a single step.
        runBlocking { SaveMagicAction(null, vm, "Evening", "scene", listOf(ActionStep(tagId = "lamp", label = "Lamp")), ActivationMode.EXECUTE)(this) }
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Edit").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Edit").performClick()
        compose.onNode(hasSetTextAction() and hasText("Evening")).performTextReplacement("Night")
        compose.onNodeWithText("Save").performClick()
        val magic = awaitTag { it.friendlyName == "Night" }
        // A count of 1 shows the edit replaced the existing tag instead of adding a second.
        assertEquals(listOf(TargetType.MAGIC_ACTION, 1), listOf(magic.targetType, runBlocking { vm.container.tagRepository.getAllTags() }.size))
    }
}
