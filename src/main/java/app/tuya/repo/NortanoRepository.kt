/*
 * Adapts a remote pod API to the GoveeRepository interface by mapping light-style calls
 * (brightness, power, capabilities, snapshots) onto pod climate, fan, light and timer operations.
 * Every remote call except the one in searchDevices gets its access token from getToken, which
 * returns cachedToken or else reads slot 4 of the tuya store. searchDevices is the only place that
 * sets that cache, and it also saves the encoded query when a config exists. Pod lists become
 * DeviceInfo through the companion's toDevices, and getDeviceState folds capabilities, light state
 * and timer into a PodSettings.
 */
package app.tuya.repo

import androidx.datastore.preferences.core.edit
import app.nortano.NortanoApi
import app.nortano.SetAcPowerCall
import app.nortano.SetAcStateCall
import app.nortano.SetLightCall
import app.nortano.SetTimerCall
import app.nortano.ToggleFanCall
import app.nortano.deleteTimerCall
import app.nortano.fetchAcState
import app.nortano.fetchPod
import app.nortano.fetchPodPower
import app.nortano.fetchPods
import com.obvera.taprelay.data.remote.nortano.NortanoAcStateDto as PodAcState
import com.obvera.taprelay.data.remote.nortano.NortanoPodDto
import java.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import app.model.ActionType
import errors.ApiException
import model.CapabilityMode
import errors.ConnectionState
import model.ControlCapabilities
import app.devices.model.DeviceInfo
import model.LightSnapshot
import app.model.TargetType
import app.tuya.storage.TuyaConfig
import app.tuya.storage.TuyaCredentialFlow
import app.tuya.storage.TuyaSessionSave
import app.tuya.storage.tuyaStore

class NortanoRepository(
    private val remote: NortanoApi,
    private val config: TuyaConfig?,
) : GoveeRepository {

    /**
     * Set only by searchDevices and never cleared here; getToken and hasToken check it before
     * reading the store.
     */
    private var cachedToken: String? = null

    /**
     * The trimmed query is the token. fetchPods runs first, so if it throws, nothing is saved and
     * the cache stays as it was.
     */
    suspend fun searchDevices(query: String): List<DeviceInfo> {
        val token = query.trim()
        val items = remote.fetchPods(token)
        config?.let { cfg ->
            cfg.context.tuyaStore.edit(TuyaSessionSave(cfg, cfg.encoder.encode(query.trim())))
        }
        // Once this is set, later getToken calls skip the store read.
        cachedToken = token
        return toDevices(items)
    }

    override suspend fun setColor(deviceId: String, sku: String, value: Int) {
        // Always throws, whatever the arguments are.
        throw ApiException(ConnectionState.UNSUPPORTED_ACTION)
    }

    override suspend fun findByCode(deviceId: String, sku: String) =
        remote.fetchPodPower(deviceId, getToken())

    /**
     * Runs one fetchPod per pair in sequence and keeps input order. The first failure aborts the
     * whole list.
     */
    override suspend fun saveAll(items: ArrayList<Pair<String, String>>): List<ControlCapabilities> =
        items.map { (deviceId, sku) -> lookupDevice(deviceId, sku) }

    override suspend fun resumeSession(): List<DeviceInfo> {
        val token = getToken()
        return toDevices(remote.fetchPods(token))
    }

    override suspend fun connectDevice(deviceId: String, sku: String, token: String) {
        val accessToken = getToken()
        // Forwards the caller's token argument as the send value, next to the access token from
        // getToken.
        remote.send(accessToken, deviceId, token)
    }

    override suspend fun sendRequest(
        deviceId: String,
        target: TargetType,
        sku: String,
        action: ActionType,
        kind: Int,
        level: Int?,
        temperature: Int?,
        speed: String?,
    ) {
        // Scene targets return without any remote call.
        if (target == TargetType.SCENE) {
            return
        }

        // The state returned by refreshDevice is discarded.
        if (action == ActionType.TOGGLE_FAN_SPEED) {
            refreshDevice(deviceId)
            return
        }

        applyAcSettings(deviceId, sku, kind, level, temperature, speed)
    }

    override suspend fun setEnabled(deviceId: String, sku: String, on: Boolean) {
        val token = getToken()
        remote.SetAcPowerCall(deviceId, token, on)
    }

    override suspend fun disconnectDevice(deviceId: String, sku: String, value: String) {
        val token = getToken()
        remote.SetAcStateCall(deviceId, token, value)
    }

    override suspend fun setBrightness(
        deviceId: String,
        sku: String,
        level: Int,
    ) {
        val token = getToken()
        // Splits the level into quarters. For example, 25 gives quiet, 26 and 50 give low, 60
        // gives medium, and 76 or more gives high. Negative levels fall into quiet.
        val speed = when {
            level <= 25 -> "quiet"
            level <= 50 -> "low"
            level <= 75 -> "medium"
            else -> "high"
        }
        remote.send(token, deviceId, speed)
    }

    override suspend fun lookupDevice(deviceId: String, sku: String): ControlCapabilities {
        val token = getToken()
        val pod = remote.fetchPod(deviceId, token)
        // The value list comes from the current mode's entry, then "fan", then the first map
        // entry, else an empty list. A mode of "COOL" is lowercased to "cool", and if caps has no
        // "cool" the "fan" values are used.
        val caps = pod.remoteCapabilities?.modes ?: emptyMap()
        val mode = pod.acState?.mode?.lowercase()
        val modeCaps = mode?.let { caps[it] }
        val values = modeCaps?.values
            ?: caps["fan"]?.values
            ?: caps.values.firstOrNull()?.values
            ?: emptyList()

        // The chosen mode's values are reported as scenes and all mode names as effects.
        return ControlCapabilities(
            mode = CapabilityMode.CLIMATE,
            brightnessSupported = true,
            colorSupported = false,
            kelvinSupported = false,
            sceneSupported = false,
            scenes = values,
            effects = caps.keys.toList(),
        )
    }

    override suspend fun removeDevice(deviceId: String, sku: String): LightSnapshot {
        val accessToken = getToken()
        val status = remote.fetchAcState(deviceId, accessToken)
        // Power is 1 or 0 from isOn, and all three fields are null when no state comes back.
        return LightSnapshot(
            power = status?.let { if (it.isOn) 1 else 0 },
            fanLevel = status?.fanLevel,
            mode = status?.mode,
        )
    }

    suspend fun fetchRaw(deviceId: String) {
        val token = getToken()
        remote.deleteTimerCall(deviceId, token)
    }

    private suspend fun applyAcSettings(
        deviceId: String,
        sku: String,
        kind: Int,
        brightness: Int?,
        temperature: Int?,
        speed: String?,
    ) {
        // Any kind other than 1 switches the pod off and ignores the other arguments.
        if (kind != 1) {
            setEnabled(deviceId, sku, on = false)
            return
        }

        // An explicit speed wins over brightness. Brightness uses the same quarters as
        // setBrightness, so 40 gives "low".
        val mapped = speed ?: when {
            brightness == null -> null
            brightness <= 25 -> "quiet"
            brightness <= 50 -> "low"
            brightness <= 75 -> "medium"
            else -> "high"
        }
        // With neither speed nor brightness, the pod is only switched on.
        if (mapped == null) {
            setEnabled(deviceId, sku, on = true)
            return
        }

        val token = getToken()
        remote.send(token, deviceId, mapped)
    }

    suspend fun hasToken(): Boolean {
        val existing = cachedToken
        // A non-blank cache counts as a token. Without a config the answer is false and the store
        // is not read.
        if (!existing.isNullOrBlank()) return true
        val cfg = config ?: return false
        // 4 selects the stored access token
        val saved = TuyaCredentialFlow(cfg.context.tuyaStore.data, cfg, 4)
            .flowOn(Dispatchers.IO)
            .first()
        return !saved.isNullOrBlank()
    }

    suspend fun getDeviceState(podId: String): PodSettings {
        val token = getToken()
        val pod = remote.fetchPod(podId, token)
        val modes = pod.remoteCapabilities?.modes ?: emptyMap()
        val state = pod.acState
        val mode = state?.mode?.lowercase()
        val modeCaps =
            mode?.let { modes[it] } ?: modes["fan"] ?: modes.values.firstOrNull()

        val options = modeCaps?.options ?: emptyList()
        val current = state?.light
        // A timer that is present but disabled is treated as absent, so duration and isOn become
        // null.
        val timer = pod.timer?.takeIf { it.isEnabled }
        // When the mode lists no options but a light state is known, on and off are offered.
        val safeOptions =
            if (options.isNotEmpty()) options
            else if (current != null) listOf("on", "off")
            else emptyList()
        // Null without an enabled timer. Otherwise 61 seconds left gives (61+59)/60 = 2 minutes,
        // and any negative remainder is clamped to 0.
        val duration =
            timer?.let {
                val nowMs = System.currentTimeMillis()
                // secondsRemaining takes precedence. Otherwise targetTime is parsed as an Instant,
                // retried with "Z" appended when it has no offset, and an unparseable or missing
                // time gives 0.
                val remaining =
                    it.secondsRemaining
                        ?: it.targetTime?.let { target ->
                                val instant =
                                    runCatching { Instant.parse(target) }.getOrNull()
                                        ?: runCatching { Instant.parse("${target}Z") }.getOrNull()
                                // Subtracts now from the target in milliseconds, then truncates to
                                // whole seconds.
                                instant?.let { parsed -> (parsed.toEpochMilli() - nowMs) / 1000 }
                            } ?: 0L

                // seconds rounded up to whole minutes
                (remaining.coerceAtLeast(0L) + 59L) / 60L
            }?.toInt()
        // Taken from the timer's own state, not from the pod's current acState.
        val isOn = timer?.acState?.isOn

        return PodSettings(safeOptions, current, duration, isOn)
    }

    suspend fun setRoomName(podId: String, name: String) {
        val token = getToken()
        remote.SetLightCall(podId, token, name)
    }

    suspend fun updateTargetTemp(podId: String, minutes: Int) {
        val token = getToken()

        // Reads the current state first so it can be passed with the minutes to SetTimerCall. Both
        // calls use the same token.
        val state = remote.fetchAcState(podId, token)

        remote.SetTimerCall(podId, token, minutes, state)
    }

    /**
     * Returns the state that ToggleFanCall reports.
     */
    @JvmName("refreshDevice") internal suspend fun refreshDevice(deviceId: String): PodAcState {
        val token = getToken()
        return remote.ToggleFanCall(deviceId, token)
    }

    suspend fun getToken(): String {
        // Any cached value is returned, even a blank one. A value read from the store is not
        // cached, so each uncached call reads the store again.
        cachedToken?.let { return it }

        val token =
            config?.let { TuyaCredentialFlow(it.context.tuyaStore.data, it, 4).flowOn(Dispatchers.IO).first() }
        // Reached when there is no config or the store yields null.
        if (token == null) {
            throw ApiException(ConnectionState.AUTH_NORTANO)
        }
        return token
    }

    companion object {
        /**
         * Keys are lowercase product models, matched after lowercasing the pod's model.
         */
        private val modelNames =
            mapOf(
                "skyv2" to "Sky",
                "sky" to "Sky",
                "air" to "Air",
                "airpro" to "Air Pro",
                "pure" to "Pure Air Purifier",
                "elements" to "Elements",
            )

        internal fun toDevices(items: List<NortanoPodDto>): List<DeviceInfo> =
            items.map { pod ->
                val id = pod.id
                // A blank model gives code "nortano" and label "Device".
                val rawModel = pod.productModel.ifBlank { "nortano" }
                // A missing or blank room name becomes "Nortano".
                val room = pod.room?.name?.ifBlank { null } ?: "Nortano"
                // For example, "AirPro" maps to "Air Pro" and gives the name "Bedroom (Air Pro)",
                // while an unknown "mini" is capitalised to "Mini".
                val label = modelNames[pod.productModel.lowercase()]
                    ?: pod.productModel.ifBlank { "Device" }.let {
                        it.replaceFirstChar { ch -> ch.uppercase() }
                    }
                // A pod without connection status is reported as online.
                DeviceInfo(
                    id = id,
                    sku = rawModel,
                    name = "$room ($label)",
                    source = "nortano",
                    supportsBrightness = true,
                    supportsColor = false,
                    online = pod.connectionStatus?.isAlive ?: true,
                )
            }
    }
}

/** A pod's light options and state, and the minutes left on its timer. */
data class PodSettings(val options: List<String>, val current: String?, val durationMinutes: Int?, val isOn: Boolean?)
