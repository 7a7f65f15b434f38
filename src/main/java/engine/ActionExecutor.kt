/*
 * Starts each run as a coroutine in the given scope. The run finds the tag through the container's
 * dispatcher, reports a running status, and runTag routes it by activation mode and target type; a
 * Magic Action chain calls runTag again for each step. runTag turns every exception except
 * cancellation into a failed Outcome, so an uncancelled run of a found tag always ends with its
 * history row, change notice, haptic cue and final status, in that order. report sends each status
 * to both the state flow and the callback.
 */
package engine

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.AudioManager
import android.os.Bundle
import android.view.KeyEvent
import androidx.room.CoroutinesRoom
import app.continuations.Accepted
import app.continuations.Failed
import app.data.dao.BindingQueryCallable
import app.devices.ui.ScanStatus
import app.devices.ui.SyncRunJob
import app.haptics.HapticActivationContext
import app.haptics.HapticController
import app.haptics.HapticFamily
import app.haptics.HapticMappingSource
import app.haptics.HapticPatterns
import app.haptics.HapticResult
import app.haptics.HapticSemanticDescriptor
import app.haptics.HapticTransition
import app.logging.HapticInputSource
import app.model.ActionType
import app.model.ActivationMode
import app.model.TargetType
import app.tuya.repo.SwitchState
import com.obvera.taprelay.domain.model.ActionStep
import di.AppContainer
import errors.ApiException
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import java.time.LocalTime
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import model.StepKind
import selriRen.TapHistoryEntity
import selriRen.TagEntity
import status.StatusMessage

/**
 * Runs a tag's action: devices and scenes through the providers, Magic Action steps in order with
 * their waits, phone actions, apps, webhooks, PC relay actions and FennoLin logs. Each run reports
 * a running and a finished [SwitchState] to its callback and writes one tap_history row.
 */
class ActionExecutor(val container: AppContainer, private val scope: CoroutineScope) {
    /** The last error message of a device run (SyncRunJob writes it). */
    val deviceError = MutableStateFlow<StatusMessage?>(null)

    private val _state = MutableStateFlow<SwitchState?>(null)
    /** The status of the current or last run. */
    val state: StateFlow<SwitchState?> = _state.asStateFlow()

    /** Reads a webhook tag's secret value; the secrets store sets it. */
    var webhookSecret: suspend (tagId: String) -> String? = { null }

    /**
     * Tracks what this executor last set the torch to; toggles flip this flag without reading the
     * camera, and it starts false, so the first toggle turns the torch on.
     */
    private var torchOn = false

    /**
     * success sets the final status's failure flag and the history row; text becomes the status
     * suffix and, on failure, the row's error message.
     */
    private class Outcome(val success: Boolean, val text: String)

    fun run(key: String, options: HapticActivationContext?, callback: (ScanStatus) -> Unit): Job =
        execute(key, options ?: HapticActivationContext(HapticInputSource.UI)) { callback(it as ScanStatus) }

    /**
     * The tag lookup and everything after it run inside the launched coroutine, so the caller gets
     * the Job at once.
     */
    fun execute(key: String, context: HapticActivationContext, callback: (Any?) -> Unit): Job = scope.launch {
        val started = System.currentTimeMillis()
        val tag = container.dispatcher.findTag(key)
        // An unknown key reports "Tag not found" and returns before any history row, change notice
        // or haptic cue.
        if (tag == null) {
            report(SwitchState(false, true, "Tag not found"), callback)
            return@launch
        }
        report(SwitchState(true, false, "${tag.friendlyName} \u2022 Running"), callback)
        // Seeding the set with this tag's id stops a Magic Action chain from running its own tag.
        val outcome = runTag(tag, callback, mutableSetOf(tag.tagId))
        // The row is written inside a Room transaction (the true argument) and the run suspends
        // until it is stored; the error message is set only on failure, and the duration spans
        // from before the lookup to now.
        container.activityLog.let { dao ->
            CoroutinesRoom.execute(dao.db, true, BindingQueryCallable(2, dao, TapHistoryEntity(
                tagId = tag.tagId, tagName = tag.friendlyName, providerId = tag.providerId,
                actionDescription = outcome.text, success = outcome.success,
                errorMessage = if (outcome.success) null else outcome.text,
                durationMs = System.currentTimeMillis() - started,
            )))
        }
        container.changeNotifier.post(5)
        cue(tag, context, outcome.success)
        report(SwitchState(false, !outcome.success, "${tag.friendlyName} \u2022 ${outcome.text}"), callback)
    }

    /**
     * The run's haptic cue for the input that ran it, in the selected style: the controller's vibrators, else the
     * phone's (HapticController.play); a failure plays the strong pattern (applyState). The settings can leave either out.
     */
    private fun cue(tag: TagEntity, context: HapticActivationContext, success: Boolean) {
        val haptics = container.haptics
        // A cue that the settings switch off for this result returns before any pattern is built.
        if (!(if (success) haptics.settings.onSuccess else haptics.settings.onFailure)) return
        val source = when (context.source) {
            HapticInputSource.NFC -> HapticMappingSource.NFC
            HapticInputSource.UI -> HapticMappingSource.UI
            else -> HapticMappingSource.GAMEPAD
        }
        // Without a mapping identity, one is built from the source, the tag id and the physical
        // input; with tag abc and no physical input it ends in ":abc:".
        val state = HapticSemanticDescriptor(context.mappingIdentity ?: "${context.source}:${tag.tagId}:${context.physicalInput.orEmpty()}",
            source, context.physicalInput, HapticFamily.OTHER, tag.tagId, HapticTransition.OTHER,
            if (success) HapticResult.SUCCESS else HapticResult.FAILURE)
        // The result is applied to the first defined pattern, and only that pattern's first
        // channel is played.
        val pattern = HapticController.applyState(HapticPatterns.all.first(), state).channels.first()
        haptics.play(context.inputDeviceId, haptics.vibratorFor(context.inputDeviceId), true, pattern)
    }

    private fun report(status: SwitchState, callback: (Any?) -> Unit) {
        _state.value = status
        callback(status)
    }

    private suspend fun runTag(tag: TagEntity, callback: (Any?) -> Unit, running: MutableSet<String>): Outcome = try {
        if (tag.activationMode == ActivationMode.WEBHOOK) {
            webhook(tag)
        } else when (tag.targetType) {
            TargetType.DEVICE -> device(tag)
            TargetType.SCENE -> scene(tag)
            TargetType.MAGIC_ACTION -> magic(tag, callback, running)
            TargetType.PHONE -> phone(tag.deviceId)
            TargetType.LAUNCH -> launch(tag.deviceId)
            TargetType.PC_RELAY -> when (val result = container.relayProvider.sendToRelay(tag.deviceId, tag.deviceSku, tag.tagId)) {
                is Accepted -> Outcome(true, result.message ?: "Sent to PC")
                is Failed -> Outcome(false, result.message)
            }
            TargetType.FENNOLIN_LOG -> fennoLinLog(tag)
        }
    } catch (e: CancellationException) {
        // Rethrown so that cancelling the run's Job stops it instead of recording a failed
        // outcome.
        throw e
    } catch (e: Exception) {
        // The message is the ApiException's ConnectionState text, else the exception's message,
        // else its class name.
        Outcome(false, (e as? ApiException)?.error?.message ?: e.message ?: e.javaClass.simpleName)
    }

    /** The tag's action now: outside its time window the off action runs instead (none: nothing). */
    private fun actionNow(tag: TagEntity): ActionType? {
        if (!tag.timeConditionEnabled) return tag.actionType
        val now = LocalTime.now().let { it.hour * 60 + it.minute }
        val start = (tag.startHour ?: 0) * 60 + (tag.startMinute ?: 0)
        val end = (tag.endHour ?: 0) * 60 + (tag.endMinute ?: 0)
        // Times are minutes since midnight, with a missing hour or minute read as 0. The window
        // includes its start and excludes its end. When start is after end, the window wraps
        // midnight: 22:00 to 06:00 is 1320 to 360, so 23:30 (1410) and 05:00 (300) are inside and
        // 12:00 is not. Equal start and end give an empty window, so the off action always runs.
        val inside = if (start <= end) now in start until end else now >= start || now < end
        return if (inside) tag.actionType else tag.offActionType
    }

    private suspend fun device(tag: TagEntity): Outcome {
        val action = actionNow(tag) ?: return Outcome(true, "Outside its time window")
        // Fan speed is sent to every target directly. A target whose provider is missing is
        // skipped, and the outcome is a success unless a call throws.
        if (action == ActionType.TOGGLE_FAN_SPEED) {
            for (target in tag.targets()) {
                container.providers[target.providerId]?.sendRequest(target.deviceId, TargetType.DEVICE, target.sku, action, 1, null, null, target.fanLevel ?: tag.fanLevel)
            }
            return Outcome(true, "Fan ${tag.fanLevel ?: ""}".trim())
        }
        // TURN_ON and RUN_SCENE mean on and TURN_OFF means off. Any other action toggles: a
        // lastKnownState other than 1, null included, turns the device on.
        val on = when (action) {
            ActionType.TURN_ON, ActionType.RUN_SCENE -> true
            ActionType.TURN_OFF -> false
            else -> tag.lastKnownState != 1
        }
        deviceError.value = null
        val error = SyncRunJob(tag, this, on).run()
        // Only the text after the first bullet separator is kept, so "Lamp • Offline" becomes
        // "Offline"; a message without a separator stays whole.
        return if (error != null) Outcome(false, error.message.substringAfter(" \u2022 ")) else Outcome(true, if (on) "Turned on" else "Turned off")
    }

    private suspend fun scene(tag: TagEntity): Outcome {
        val repo = container.providers[tag.providerId] ?: return Outcome(false, "No ${tag.providerId} connection")
        repo.sendRequest(tag.deviceId, TargetType.SCENE, tag.deviceSku, ActionType.RUN_SCENE, 1, null, null, null)
        return Outcome(true, "Scene started")
    }

    private suspend fun magic(tag: TagEntity, callback: (Any?) -> Unit, running: MutableSet<String>): Outcome {
        // A null chain decodes as an empty list, which ends as a success reading "0 steps done".
        val steps = ActionStep.json.decodeFromString(ListSerializer(ActionStep.serializer()), tag.actionChainJson ?: "[]")
        var failed = 0
        steps.forEachIndexed { index, step ->
            report(SwitchState(true, false, "${tag.friendlyName} \u2022 ${step.label}", SwitchState.Progress(index + 1, steps.size)), callback)
            if (step.kind == StepKind.WAIT) {
                delay(step.delayMs)
            } else {
                val id = step.tagId
                // A step that would run a tag already running in this chain is skipped.
                val inner = if (id == null || id in running) null else container.dispatcher.findTag(id)
                // A step with no tag id, a tag already running in this chain, or a tag the
                // dispatcher can't find counts as failed.
                if (inner == null) {
                    failed++
                } else {
                    // The id is held only while the nested run lasts, so a later sibling step may
                    // run the same tag again; only nesting is blocked.
                    running += id!!
                    if (!runTag(inner, callback, running).success) failed++
                    running -= id
                }
            }
        }
        // One failed step out of three, for example, gives a failed outcome reading "1 of 3 steps
        // failed".
        return Outcome(failed == 0, if (failed == 0) "${steps.size} steps done" else "$failed of ${steps.size} steps failed")
    }

    /**
     * The command's prefix picks the feature; within each feature, a suffix it doesn't recognise
     * takes the toggle or default branch.
     */
    private fun phone(command: String): Outcome {
        val context = container.context
        when {
            command.startsWith("flashlight_") -> {
                val camera = context.getSystemService(CameraManager::class.java)!!
                val id = camera.cameraIdList.firstOrNull {
                    camera.getCameraCharacteristics(it).get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
                } ?: return Outcome(false, "No flashlight")
                torchOn = when (command) {
                    "flashlight_on" -> true
                    "flashlight_off" -> false
                    else -> !torchOn
                }
                camera.setTorchMode(id, torchOn)
                return Outcome(true, if (torchOn) "Flashlight on" else "Flashlight off")
            }
            command.startsWith("dnd_") -> {
                val notifications = context.getSystemService(NotificationManager::class.java)!!
                // Changing the interruption filter needs notification policy access, so without it
                // the run fails with a hint.
                if (!notifications.isNotificationPolicyAccessGranted) {
                    return Outcome(false, "Allow Do Not Disturb access for TapRelay")
                }
                // The toggle turns Do Not Disturb on only when all interruptions are currently
                // allowed.
                val on = when (command) {
                    "dnd_on" -> true
                    "dnd_off" -> false
                    else -> notifications.currentInterruptionFilter == NotificationManager.INTERRUPTION_FILTER_ALL
                }
                notifications.setInterruptionFilter(if (on) NotificationManager.INTERRUPTION_FILTER_PRIORITY else NotificationManager.INTERRUPTION_FILTER_ALL)
                return Outcome(true, if (on) "Do not disturb on" else "Do not disturb off")
            }
            command.startsWith("volume_") -> {
                // Any other volume_ command toggles mute on the music stream; FLAG_SHOW_UI shows
                // the system volume panel.
                val direction = when (command) {
                    "volume_up" -> AudioManager.ADJUST_RAISE
                    "volume_down" -> AudioManager.ADJUST_LOWER
                    else -> AudioManager.ADJUST_TOGGLE_MUTE
                }
                context.getSystemService(AudioManager::class.java)!!.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_SHOW_UI)
                return Outcome(true, "Volume")
            }
            command.startsWith("media_") -> {
                val code = when (command) {
                    "media_next" -> KeyEvent.KEYCODE_MEDIA_NEXT
                    "media_previous" -> KeyEvent.KEYCODE_MEDIA_PREVIOUS
                    else -> KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                }
                val audio = context.getSystemService(AudioManager::class.java)!!
                // A down event followed by an up event acts as one press of the media key.
                audio.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
                audio.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
                return Outcome(true, "Media")
            }
        }
        return Outcome(false, "Unknown phone action $command")
    }

    private fun launch(packageName: String): Outcome {
        val context = container.context
        // With no launch intent, as for a package that isn't installed or has no launcher
        // activity, the run fails.
        val intent = context.packageManager.getLaunchIntentForPackage(packageName) ?: return Outcome(false, "App not installed")
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return Outcome(true, "Opened")
    }

    /** Hands the log to FennoLin's provider ("log_event" with the item id, amount and unit). */
    private fun fennoLinLog(tag: TagEntity): Outcome {
        // A missing item id is sent as 0; amount and unit are put as they are, null included.
        val extras = Bundle().apply { putLong("itemId", tag.fennoLinItemId ?: 0L); putString("amount", tag.fennoLinAmount); putString("unit", tag.fennoLinUnit) }
        container.contractSource.call("log_event", extras) ?: return Outcome(false, "FennoLin didn't answer")
        return Outcome(true, listOfNotNull("Logged", tag.fennoLinAmount, tag.fennoLinUnit, tag.fennoLinItemName).joinToString(" "))
    }

    private suspend fun webhook(tag: TagEntity): Outcome {
        val url = tag.webhookUrl ?: return Outcome(false, "No URL")
        val secretHeader = tag.webhookSecretHeader
        // The secret is read only when the tag names a header, and the header is sent only when a
        // secret was found.
        val secret = if (secretHeader != null) webhookSecret(tag.tagId) else null
        val response = container.httpClient.request(url) {
            method = HttpMethod.parse(tag.webhookMethod ?: "POST")
            // Headers come as a JSON object of primitive values, and blank text is skipped. JSON
            // that isn't such an object throws, and runTag turns that into a failed outcome.
            tag.webhookHeadersJson?.takeIf { it.isNotBlank() }?.let { headers ->
                Json.parseToJsonElement(headers).jsonObject.forEach { (name, value) -> header(name, value.jsonPrimitive.content) }
            }
            if (secretHeader != null && secret != null) header(secretHeader, secret)
            tag.webhookBody?.let { setBody(it) }
        }
        // Only 2xx statuses succeed, but both outcomes carry the code; "HTTP 404", for example, is
        // a failure.
        return if (response.status.isSuccess()) Outcome(true, "HTTP ${response.status.value}") else Outcome(false, "HTTP ${response.status.value}")
    }
}
