/*
 * Drives each of the editor's save paths on one AodViewModel, then reads the stored rows back
 * through the container's tag repository, DAO, preferences or runner. Saves launched on
 * viewModelScope are queued on the main looper. awaitTag therefore idles the looper and polls the
 * repository until a matching row appears. run() starts the container's runner on a tag and
 * gathers every SwitchState it reports until one is no longer in progress. This lets tests check
 * both per-step and final messages.
 */
package app.editor

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.devices.ui.AodViewModel
import app.devices.ui.LauncherAppsLoader
import app.devices.ui.SaveMagicAction
import app.devices.ui.SaveMappingTask
import app.devices.ui.SavePhoneAction
import app.devices.ui.save
import app.fennolin.ui.SaveLogAction
import app.model.ActivationMode
import app.model.TargetType
import app.tuya.repo.SwitchState
import com.obvera.taprelay.TapRelayApplication
import com.obvera.taprelay.domain.model.ActionStep
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.builtins.ListSerializer
import model.StepKind
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import selriRen.TagEntity
import standin.FennoLinProviderStandIn
import ui.labels.SubmitActionHandler
import webhook.WebhookMethod

/** The editor's save steps for each action kind, on the app's own view model and container; then the runner reads them. */
@RunWith(AndroidJUnit4::class)
class ActionSavesTest {
    private val app = ApplicationProvider.getApplicationContext<TapRelayApplication>()
    /**
     * One view model serves every step of a test. container is taken from it, so reads go to the
     * store the saves write.
     */
    private val vm = AodViewModel(app)
    private val container = vm.container

    /**
     * Blocking read of every stored tag, polled by awaitTag.
     */
    private fun all(): List<TagEntity> = runBlocking { container.tagRepository.getAllTags() }

    /** Lets the saves launched on viewModelScope finish, then returns the tag matching [pick]. */
    private fun awaitTag(pick: (TagEntity) -> Boolean): TagEntity {
        // 200 rounds with a 10 ms sleep each bound the wait to a little over two seconds before
        // the test fails.
        repeat(200) {
            // Idling the main looper runs any work the save queued there; without it a pending
            // save may never progress.
            shadowOf(Looper.getMainLooper()).idle()
            // Returns as soon as a matching tag exists, so further rounds only happen while the
            // save is still pending.
            all().firstOrNull(pick)?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("tag not saved")
    }

    /**
     * Runs the tag through the container's runner and returns every status it reported, in arrival
     * order.
     */
    private fun run(tagId: String): List<SwitchState> {
        val statuses = mutableListOf<SwitchState>()
        val done = CompletableDeferred<Unit>()
        // The callback may run off the test thread, so appends to statuses are synchronized.
        container.runner.run(tagId, null) { status ->
            synchronized(statuses) { statuses += status as SwitchState }
            // The first status that is no longer in progress ends the wait. A later complete call
            // on the finished deferred has no effect.
            if (!(status as SwitchState).inProgress) done.complete(Unit)
        }
        // The 15 s timeout turns a run that never finishes into a TimeoutCancellationException
        // instead of a hang.
        runBlocking { withTimeout(15_000) { done.await() } }
        return statuses
    }

    @Test
    fun eachKindSavesTheColumnsTheRunnerReads() {
        // Phone action: the command.
        runBlocking { SavePhoneAction(null, "", "phone", "flashlight_on", vm).invoke(vm.viewModelScope) }
        // The phone tag keeps the command in deviceId, and a readable name is expected from it:
        // flashlight_on becomes Flashlight on.
        val phone = awaitTag { it.targetType == TargetType.PHONE }
        assertEquals("flashlight_on", phone.deviceId)
        assertEquals("Flashlight on", phone.friendlyName)

        // Open app: an installed launcher app's package.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
            ResolveInfo().apply {
                nonLocalizedLabel = "Maps"
                activityInfo = ActivityInfo().apply {
                    packageName = "com.example.maps"; name = "com.example.maps.Main"
                    applicationInfo = ApplicationInfo().apply { packageName = "com.example.maps" }
                }
            },
        )
        // The registered resolve info makes this package visible as a launcher app. single() fails
        // if LauncherAppsLoader lists none or more than one.
        val picked = LauncherAppsLoader(vm).load().single()
        assertEquals("Maps", picked.label)
        // The package name goes in save's last argument and is expected back as deviceId of the
        // LAUNCH tag.
        runBlocking { vm.save(null, picked.label, "apps", "open", picked.packageName) }
        assertEquals("com.example.maps", awaitTag { it.targetType == TargetType.LAUNCH }.deviceId)

        // PC relay: the edited tag takes the action and its value.
        val pcTag = vm.newTag("pc", "PC", "pc")
        runBlocking { vm.persistTag(null, pcTag) }
        val visible = mutableStateOf(true)
        // The value has surrounding spaces to check trimming, and the action open_url is expected
        // to give the name Open url.
        SubmitActionHandler(vm, mutableStateOf(pcTag), visible).invoke("open_url", " https://example.org ", "")
        val pc = awaitTag { it.targetType == TargetType.PC_RELAY }
        assertEquals(listOf(pcTag.tagId, "open_url", "https://example.org", "Open url"), listOf(pc.tagId, pc.deviceId, pc.deviceSku, pc.friendlyName))
        // The handler is expected to clear visible once it has submitted.
        assertFalse(visible.value)

        // FennoLin log: item, amount and unit.
        SaveLogAction(vm, mutableStateOf(null), mutableStateOf(true)).invoke(42L, "Water", " 250 ", "ml", "Hydrate")
        // The amount " 250 " is expected back trimmed as 250, with item id, name, unit and label
        // unchanged.
        val log = awaitTag { it.targetType == TargetType.FENNOLIN_LOG }
        assertEquals(listOf<Any?>(42L, "Water", "250", "ml", "Hydrate"), listOf(log.fennoLinItemId, log.fennoLinItemName, log.fennoLinAmount, log.fennoLinUnit, log.friendlyName))
        // Clears items left by earlier tests, then offers item 42 so the run can log what the tag
        // names.
        FennoLinProviderStandIn.items.apply { clear(); add(FennoLinProviderStandIn.Item(42L, "Water", "ml", "250")) }
        // Registers FennoLinProviderStandIn under the authority the runner queries when it logs.
        Robolectric.setupContentProvider(FennoLinProviderStandIn::class.java, "com.fennolin.app.contract")
        // The final message joins the tag name and the result with a bullet: Hydrate, then Logged
        // 250 ml Water.
        assertEquals("Hydrate \u2022 Logged 250 ml Water", run(log.tagId).last().message)
    }

    @Test
    fun magicActionSavesReorderedStepsAndRunsThemInThatOrder() {
        // copy changes only the target type, keeping the id and name newTag produced. First and
        // Second become the step labels checked at the end.
        val first = vm.newTag("log", "First", "x").copy(targetType = TargetType.FENNOLIN_LOG)
        val second = vm.newTag("log", "Second", "x").copy(targetType = TargetType.FENNOLIN_LOG)
        runBlocking { vm.persistTag(null, first); vm.persistTag(null, second) }
        val steps = mutableStateListOf<ActionStep>()
        val picking = mutableStateOf(true)
        // Here 0 with a tag adds a tag step, and 1 with 20L adds the wait that later runs as Wait
        // 20ms. Before the move, the order is first, wait, second.
        AddStepHandler(0, steps, picking).invoke(first)
        AddStepHandler(1, steps, picking).invoke(20L)
        AddStepHandler(0, steps, picking).invoke(second)
        // Move the last step to the top, as the step row's up button does twice: second, first, wait.
        steps.add(0, steps.removeAt(2))

        // toList passes a snapshot, so the saved chain has the order at this moment.
        runBlocking { SaveMagicAction(null, vm, "Evening", "scene", steps.toList(), ActivationMode.EXECUTE).invoke(vm.viewModelScope) }
        val magic = awaitTag { it.targetType == TargetType.MAGIC_ACTION }
        // actionChainJson holds the steps as a JSON list, and !! fails the test if the magic tag
        // has none.
        val saved = ActionStep.json.decodeFromString(ListSerializer(ActionStep.serializer()), magic.actionChainJson!!)
        // The wait step has no tag, so its tagId is null in third place.
        assertEquals(listOf(second.tagId, first.tagId, null), saved.map { it.tagId })
        assertEquals(StepKind.WAIT, saved[2].kind)

        // Statuses with a null progress are dropped. For the rest, the text after the bullet is
        // taken as the label of the step being run.
        val labels = run(magic.tagId).mapNotNull { it.progress?.let { _ -> it.message.substringAfter(" \u2022 ") } }
        // This order shows the runner follows the saved order, not the order the steps were added.
        assertEquals(listOf("Second", "First", "Wait 20ms"), labels)
    }

    @Test
    fun webhookSecretIsStoredEncryptedAndReachesTheRunner() {
        val received = CompletableDeferred<String?>()
        // Port 0 lets the system pick a free port. The handler records the X-Secret header and
        // answers 204 with no body, since -1 means no response length.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/hook") { ex -> received.complete(ex.requestHeaders.getFirst("X-Secret")); ex.sendResponseHeaders(204, -1); ex.close() }
            start()
        }
        try {
            var done = false
            // Name and secret carry spaces to check trimming. assertTrue(done) expects invoke to
            // call the completion callback before returning.
            SaveTemplateAction(vm, null, { done = true }, mutableStateOf(" Door "), mutableStateOf("web"),
                mutableStateOf("http://127.0.0.1:${server.address.port}/hook"), mutableStateOf(WebhookMethod.POST),
                mutableStateOf("{}"), mutableStateOf("X-Secret"), mutableStateOf(" s3cret ")).invoke()
            assertTrue(done)
            // The webhook tag is found by its WEBHOOK activation mode.
            val hook = awaitTag { it.activationMode == ActivationMode.WEBHOOK }
            assertEquals(listOf("Door", "POST", "X-Secret"), listOf(hook.friendlyName, hook.webhookMethod, hook.webhookSecretHeader))

            // Secrets are kept in their own preferences file, keyed by tag id.
            val secrets = app.getSharedPreferences("webhook_secrets", Context.MODE_PRIVATE)
            // The secret is written after the tag row, in the same launched save.
            repeat(200) { if (!secrets.contains(hook.tagId)) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
            // The stored value must exist without containing the plain secret, while the runner's
            // webhookSecret must return it decrypted.
            val stored = secrets.getString(hook.tagId, null)
            assertNotNull(stored)
            assertFalse(stored!!.contains("s3cret"))
            assertEquals("s3cret", runBlocking { container.runner.webhookSecret(hook.tagId) })

            // A webhook run ends with the tag name and the HTTP status the server answered.
            assertEquals("Door \u2022 HTTP 204", run(hook.tagId).last().message)
            // The header the server saw must carry the trimmed secret.
            assertEquals("s3cret", runBlocking { withTimeout(5_000) { received.await() } })
        } finally {
            // stop(0) shuts the server at once, also when an assertion above failed.
            server.stop(0)
        }
    }

    @Test
    fun controllerMappingSavesABinding() {
        val tag = vm.newTag("lamp", "Lamp", "bulb")
        runBlocking {
            vm.persistTag(null, tag)
            // The same "*" and key code are used below to look the binding up.
            SaveMappingTask(vm, "*", "Game Controller", "KEYCODE_BUTTON_A", "A", tag.tagId, ActivationMode.TOGGLE).invoke(vm.viewModelScope)
        }
        // ?. turns a missing binding into nulls, so the list comparison reports it instead of
        // throwing.
        val binding = runBlocking { container.controllerMappingDao.findBinding("*", "KEYCODE_BUTTON_A") }
        assertEquals(listOf<Any?>(tag.tagId, "A", ActivationMode.TOGGLE), listOf(binding?.tagId, binding?.inputLabel, binding?.activationMode))
        // The task also posts a status message naming the input label.
        assertEquals("Mapping saved for A", vm.statusMessage.value?.message)
    }
}
