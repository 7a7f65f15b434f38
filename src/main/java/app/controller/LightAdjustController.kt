/*
 * Runs a 3-second D-pad adjustment session for one tag's lights. startSession loads the tag and
 * its providers' capabilities, publishes them through state and starts a countdown; onDpadInput
 * steps brightness or hue and sends each change to the targets' providers; when the countdown
 * ends, commitSession resends the final values and reports onCommit or onRevert. The fields below
 * are shared by the caller and coroutines on scope, and input is refused until the load coroutine
 * sets tagState and expiryTime.
 */
package app.controller

import android.util.Log
import app.tuya.repo.TagRepository as Dispatcher
import model.CapabilityMode
import model.ControlCapabilities
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.tuya.repo.GoveeRepository as BrightnessProvider
import registry.ProviderRegistry
import selriRen.TagEntity

class LightAdjustController(
    private val historyStore: Dispatcher,
    private val providerRegistry: ProviderRegistry,
    private val scope: CoroutineScope,
) {
    private val stateFlow = MutableStateFlow(AutomaticLightControlState())
    val state: StateFlow<AutomaticLightControlState> = stateFlow.asStateFlow()

    /**
     * Kept after a session ends; whether a session is live is decided by expiryTime, not by this
     * being null.
     */
    private var tagState: TagEntity? = null
    private var expiryJob: Job? = null
    private var adjustJob: Job? = null
    private var launchJob: Job? = null
    /**
     * Reset to 60 when each tag loads, not read from the devices, so the first UP goes to 70.
     */
    private var brightness = 60f
    /**
     * Null until a brightness step in this session; a null value is never sent.
     */
    private var lastBrightness: Int? = null
    private var hue = 0f
    /**
     * Packed 0xRRGGBB from the last hue step, or null if there was none.
     */
    private var colorValue: Int? = null
    private var lastUpdateTime = 0L
    /**
     * 0 means no loaded session; endSession reads a non-zero value as "was active".
     */
    private var expiryTime = 0L
    private val brightnessByTag = HashMap<String, Int>()

    var onRevert: VoidCallback? = null
    var onCommit: VoidCallback? = null
    var onLimitReached: VoidCallback? = null
    /** A session's first D-pad input: the container opens the HUD for the session. */
    var onFirstInput: VoidCallback? = null
    private var inputSeen = false

    /**
     * Calling again for the tag of the live session does nothing. Any other call ends the
     * current session without revert and clears pending values first.
     */
    fun startSession(tagId: String) {
        // The early return needs adjusting to be true, so calling again while the same tag is
        // still loading restarts the load.
        if (stateFlow.value.tagId == tagId && stateFlow.value.adjusting) return
        endSession(revert = false)
        inputSeen = false
        // Drops an unfinished earlier load and any send still in flight for the old tag.
        adjustJob?.cancel()
        launchJob?.cancel()
        lastBrightness = null
        colorValue = null
        stateFlow.value = AutomaticLightControlState(
            tagId = tagId,
            loading = true,
        )
        adjustJob = scope.launch {
            // A missing tag leaves state at loading = true and expiryTime at 0, so all D-pad input
            // is refused.
            val tag = historyStore.getTag(tagId) ?: return@launch
            tagState = tag
            val caps = queryCapabilities(tag)
            brightness = 60f
            hue = 0f
            lastBrightness = null
            colorValue = null
            val commitFired = AtomicBoolean(false)

            // Runs once, guarded by commitFired. onCommit fires only if some provider accepted the
            // resent values; when nothing changed, the tag has no targets or every send failed,
            // onRevert fires instead.
            fun commitSession() {
                if (!commitFired.compareAndSet(false, true)) return
                endSession(revert = false)
                val send = lastBrightness
                val col = colorValue
                if ((send != null || col != null) && tag.targets().isNotEmpty()) {
                    scope.launch {
                        val sent = sendBrightness(tag, send, col)
                        if (sent) onCommit?.invoke()
                        else {
                            if (send != null) brightnessByTag[tag.tagId] = send
                            onRevert?.invoke()
                        }
                    }
                } else {
                    if (send != null) brightnessByTag[tag.tagId] = send
                    onRevert?.invoke()
                }
            }

            stateFlow.value = AutomaticLightControlState(
                tagId = tag.tagId,
                name = tag.friendlyName,
                supportsColor = caps.colorSupported,
                supportsBrightness = caps.brightnessSupported,
                loading = false,
                adjusting = true,
            )
            // D-pad input never moves this deadline; only endSession can end the window earlier.
            expiryTime = System.currentTimeMillis() + 3000L
            expiryJob?.cancel()
            expiryJob = null
            val now = System.currentTimeMillis()
            // Every 100 ms sliderValue gets the percent of time left: at 1500 ms, (3000 - 1500) /
            // 3000 * 100 = 50. At 3000 ms the session commits.
            expiryJob = scope.launch {
                while (stateFlow.value.adjusting) {
                    kotlinx.coroutines.delay(100L)
                    val elapsed = System.currentTimeMillis() - now
                    val remaining = (-elapsed + 3000L).toFloat() / 3000f * 100f
                    stateFlow.value = stateFlow.value.copy(sliderValue = remaining)

                    if (elapsed >= 3000L) {
                        commitSession()
                        break
                    }
                }
            }
        }
    }

    /**
     * True when the key was consumed, including a step refused at a limit; false without a live
     * session, without the needed capability, or for a key that is not a D-pad direction.
     */
    fun onDpadInput(inputKey: String): Boolean {
        if (!isSessionActive()) return false
        val tag = tagState ?: return false
        if (!inputSeen) { inputSeen = true; onFirstInput?.invoke() }
        val state = stateFlow.value
        Log.i(
            "TapRelayLightAdjust",
            "dpad $inputKey tag=${tag.friendlyName} brightness=${brightness.roundToInt()} supportsBrightness=${state.supportsBrightness} supportsColor=${state.supportsColor}",
        )
        when (inputKey) {
            "DPAD_UP" -> {
                if (!state.supportsBrightness) return false
                val current = brightness.roundToInt()
                val clamped = current.coerceIn(1, 100)
                // Next step above: 60 goes to 70; at 100 none is larger, next equals current and
                // onLimitReached fires with nothing sent.
                val next = brightnessSteps.firstOrNull { it > clamped } ?: clamped
                if (next == current) {
                    onLimitReached?.invoke()
                    return true
                }
                brightness = next.toFloat()
                lastBrightness = next
                brightnessByTag[tag.tagId] = next
                scheduleSend(tag)
                return true
            }
            "DPAD_DOWN" -> {
                if (!state.supportsBrightness) return false
                val current = brightness.roundToInt()
                val clamped = current.coerceIn(1, 100)
                // Next step below: 60 goes to 50, and 1 hits the limit.
                val next = brightnessSteps.lastOrNull { it < clamped } ?: clamped
                if (next == current) {
                    onLimitReached?.invoke()
                    return true
                }
                brightness = next.toFloat()
                lastBrightness = next
                brightnessByTag[tag.tagId] = next
                scheduleSend(tag)
                return true
            }
            "DPAD_LEFT" -> {
                if (!state.supportsColor) return false
                // Moves 30 degrees and wraps into 0..360, so 0 becomes 330.
                hue = ((hue - 30f) % 360f + 360f) % 360f
                val posHue = (hue % 360f + 360f) % 360f
                val c = 1f
                // Hue to RGB at full saturation and value. At 330, xx = 1 - |5.5 % 2 - 1| = 0.5,
                // giving (1, 0, 0.5), packed as 0xFF0080.
                val xx = c * (1f - kotlin.math.abs(posHue / 60f % 2f - 1f))
                val (r, g, b) = when {
                    posHue < 60f -> Triple(c, xx, 0f)
                    posHue < 120f -> Triple(xx, c, 0f)
                    posHue < 180f -> Triple(0f, c, xx)
                    posHue < 240f -> Triple(0f, xx, c)
                    posHue < 300f -> Triple(xx, 0f, c)
                    else -> Triple(c, 0f, xx)
                }
                colorValue = ((r * 255f).roundToInt() shl 16) or ((g * 255f).roundToInt() shl 8) or (b * 255f).roundToInt()
                scheduleSend(tag)
                return true
            }
            "DPAD_RIGHT" -> {
                if (!state.supportsColor) return false
                hue = ((hue + 30f) % 360f + 360f) % 360f
                val posHue = (hue % 360f + 360f) % 360f
                val c = 1f
                val xx = c * (1f - kotlin.math.abs(posHue / 60f % 2f - 1f))
                val (r, g, b) = when {
                    posHue < 60f -> Triple(c, xx, 0f)
                    posHue < 120f -> Triple(xx, c, 0f)
                    posHue < 180f -> Triple(0f, c, xx)
                    posHue < 240f -> Triple(0f, xx, c)
                    posHue < 300f -> Triple(xx, 0f, c)
                    else -> Triple(c, 0f, xx)
                }
                colorValue = ((r * 255f).roundToInt() shl 16) or ((g * 255f).roundToInt() shl 8) or (b * 255f).roundToInt()
                scheduleSend(tag)
                return true
            }
            else -> return false
        }
    }

    /**
     * A request made while a send runs is dropped, not queued. The send reads lastBrightness and
     * colorValue when it starts, so a step made during an in-flight send goes out only with a
     * later step or the commit.
     */
    private fun scheduleSend(tag: TagEntity) {
        if (launchJob?.isActive == true) return
        launchJob = scope.launch {
            sendBrightness(tag, lastBrightness, colorValue)
        }
    }

    /**
     * Always cancels the countdown, but clears adjusting and may call onRevert only if a loaded
     * session was live, so a second call does nothing.
     */
    fun endSession(revert: Boolean) {
        val wasActive = expiryTime != 0L
        expiryJob?.cancel()
        expiryJob = null
        expiryTime = 0L
        if (!wasActive) return
        stateFlow.value = stateFlow.value.copy(adjusting = false)
        if (revert) onRevert?.invoke()
    }

    /**
     * Turns false at the deadline, which can be slightly before the countdown loop notices and
     * commits.
     */
    fun isSessionActive(): Boolean =
        tagState != null && System.currentTimeMillis() < expiryTime

    /**
     * Targets without a registered provider are skipped, and having both values set selects the
     * combined call. Each call that returns without throwing counts, and one success is enough to
     * record the tag's state as 1 with the current time and return true.
     */
    private suspend fun sendBrightness(tag: TagEntity, brightness: Int?, colorRgb: Int?): Boolean {
        var sent = 0
        tag.targets().forEach { target ->
            val provider = providerRegistry.providers.value[target.providerId] as BrightnessProvider?
                ?: return@forEach
            val dev = target.deviceId
            val mdl = target.sku
            // With both values null no call is made, yet the target counts as sent.
            val res = runCatching {
                when {
                    brightness != null && colorRgb != null ->
                        provider.setColorAndBrightness(dev, mdl, colorRgb, brightness)
                    brightness != null -> provider.setBrightness(dev, mdl, brightness)
                    colorRgb != null -> provider.setColor(dev, mdl, colorRgb)
                }
            }
            res.onSuccess {
                sent += 1
                Log.i(
                    "TapRelayLightAdjust",
                    "sent provider=${target.providerId} brightness=$brightness colour=$colorRgb",
                )
            }.onFailure {
                Log.w(
                    "TapRelayLightAdjust",
                    "send failed provider=${target.providerId} brightness=$brightness colour=$colorRgb",
                    it,
                )
            }
        }
        if (sent > 0) {
            historyStore.updateTagState(tag.tagId, 1, System.currentTimeMillis())
        }
        return sent > 0
    }

    /**
     * Asks each provider once for all its targets, then intersects the answers: mode survives only
     * if all agree, else SWITCH; flags are AND-ed; scenes keep those in both. A colour lamp plus a
     * plain one gives colorSupported false.
     */
    private suspend fun queryCapabilities(tag: TagEntity): ControlCapabilities {
        val grouped = tag.targets().groupBy { it.providerId }
        val all = grouped.flatMap { (providerId, targets) ->
            val provider = providerRegistry.providers.value[providerId] as BrightnessProvider?
                ?: return ControlCapabilities(CapabilityMode.SWITCH)
            provider.saveAll(ArrayList(targets.map { it.deviceId to it.sku })) as List<ControlCapabilities>
        }
        return all.reduceOrNull { a, b ->
            ControlCapabilities(
                mode = if (a.mode == b.mode) a.mode else CapabilityMode.SWITCH,
                brightnessSupported = a.brightnessSupported && b.brightnessSupported,
                colorSupported = a.colorSupported && b.colorSupported,
                kelvinSupported = a.kelvinSupported && b.kelvinSupported,
                sceneSupported = a.sceneSupported && b.sceneSupported,
                scenes = a.scenes.filter { it in b.scenes },
            )
        } ?: ControlCapabilities(CapabilityMode.SWITCH)
    }

    companion object {
        /**
         * Must stay ascending, because UP takes the first larger step and DOWN the last smaller
         * one.
         */
        private val brightnessSteps = intArrayOf(1, 5, 10, 20, 35, 50, 70, 100)
    }
}
