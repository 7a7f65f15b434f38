/*
 * Adapts a Tuya cloud account to the shared GoveeRepository interface, so device listing, scene
 * listing and triggering, power reads and writes, and brightness and colour changes all become
 * calls on TuyaApiClient. Every call first gets credentials through getAuth, which uses the
 * in-memory cachedAuth if set and otherwise reads the first credentials emitted by the TuyaStore
 * for the configured store id. fetchDevicesAndScenes is the login path: it fetches with the new
 * credentials, saves them encoded and fills the cache. The light-control methods read the device's
 * current status, choose data-point codes from it, and build an ordered list of TuyaCommandItem
 * that sendCommands sends as one request.
 */
package app.tuya.repo

import app.tuya.common.ColourMath
import app.tuya.common.RepositoryHelpers
import app.model.ActionType
import errors.ApiException
import errors.ConnectionState
import app.devices.model.DeviceInfo
import app.devices.model.Scene
import app.model.TargetType
import app.tuya.storage.LoginRequest
import app.tuya.storage.TuyaConfig
import app.tuya.storage.TuyaStore
import app.tuya.storage.toCredentialFlow
import com.obvera.taprelay.data.remote.tuya.TuyaApiClient
import com.obvera.taprelay.data.remote.tuya.TuyaCommandItem
import com.obvera.taprelay.data.remote.tuya.TuyaDeviceDto
import com.obvera.taprelay.data.remote.tuya.TuyaDeviceStatusDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Tuya Cloud repository. Lists devices and scenes and controls devices
 * through [TuyaApiClient], using credentials cached in memory or loaded
 * from the encrypted store.
 */
class TuyaDeviceRepository(
    private val api: TuyaApiClient,
    private val config: TuyaConfig?,
) : GoveeRepository {
    /**
     * Set only by fetchDevicesAndScenes, with trimmed values. getAuth and hasAuth check it before
     * the store, and getAuth never fills it, so until a login each getAuth call reads the store
     * again.
     */
    private var cachedAuth: LoginRequest? = null

    /**
     * Lists devices with the stored or cached credentials and keeps only those that
     * filterSupportedDevices accepts.
     */
    override suspend fun resumeSession(): List<DeviceInfo> {
        val auth = getAuth()
        return filterSupportedDevices(api.getDevices(auth.uid, auth.clientId, auth.accessToken, auth.region))
    }

    override suspend fun sendRequest(
        targetId: String,
        targetType: TargetType,
        powerCode: String,
        actionType: ActionType,
        brightness: Int,
        hue: Int?,
        saturation: Int?,
        sceneCode: String?,
    ) {
        // Either condition alone takes the scene path, and targetId is then passed to triggerScene
        // as the scene id. Brightness, colour and sceneCode are ignored here.
        if (targetType == TargetType.SCENE || actionType == ActionType.RUN_SCENE) {
            val auth = getAuth()
            api.triggerScene(auth.uid, auth.clientId, auth.accessToken, targetId)
            return
        }
        sendDeviceRequest(targetId, powerCode, brightness, hue, saturation)
    }

    override suspend fun findByCode(destinationId: String, powerCode: String): Int? {
        val auth = getAuth()
        // Fail early when the cloud reports the device offline.
        if (api.getDeviceOnline(auth.uid, auth.clientId, auth.accessToken, destinationId) == false) {
            // Only an explicit false throws. A null online result falls through to the status
            // read.
            throw ApiException(ConnectionState.DEVICE_OFFLINE)
        }
        val status = api.getDeviceStatus(auth.uid, auth.clientId, auth.accessToken, destinationId)
        // A device with no power data point yields null, not an error.
        val powerStatus = status.firstOrNull { TuyaDeviceDto.isPowerDp(it.code) } ?: return null
        // Matching runs on the JSON text, so a string primitive keeps its quotes. For example,
        // boolean true gives "true", number 0 gives "0" and string "false" gives "\"false\"". Any
        // other value, such as "on", gives null.
        return when (powerStatus.value.toString().trim().lowercase()) {
            "\"false\"", "0", "false" -> 0
            "1", "true", "\"true\"" -> 1
            else -> null
        }
    }

    /**
     * Defers to the interface's default implementation.
     */
    override suspend fun saveAll(devices: ArrayList<Pair<String, String>>) {
        super.saveAll(devices)
    }

    override suspend fun lookupDevice(deviceId: String, address: String) {
        super.lookupDevice(deviceId, address)
    }

    override suspend fun setBrightness(
        deviceId: String,
        powerCode: String,
        brightness: Int,
    ) {
        val status = getDeviceStatusList(deviceId)
        val dpCodes = status.map { it.code }
        // Power code choice: the first power data point the device reports, else the caller's
        // powerCode unless it is blank or "tuya_device". When both fail, no power command is
        // added.
        val resolvedPower = dpCodes.firstOrNull { TuyaDeviceDto.isPowerDp(it) } ?: (powerCode.takeIf {
            !it.isBlank() && it != "tuya_device"
        })
        // work_mode may arrive as a JSON string or as some other element. Either way it is reduced
        // to unquoted lower-case text before being compared with "colour".
        val workMode = status.firstOrNull { it.code == "work_mode" }?.value?.let {
            ((it as? JsonPrimitive)?.contentOrNull ?: it.toString().trim('"')).lowercase()
        }
        // A substring match, so the first code containing colour_data wins.
        val colourCode = dpCodes.firstOrNull { it.contains("colour_data") }

        // In colour mode, brightness is written as the V of colour_data rather than to
        // bright_value. Without this, the colour would be lost or the level ignored.
        val commands = if (workMode == "colour" && colourCode != null) {
            // Keep the current hue and saturation; fall back to 0 / 1000 when they can't be read.
            val (hue, saturation) = status.firstOrNull { it.code == colourCode }?.value?.let { rawValue ->
                val inner = (rawValue as? JsonPrimitive)?.contentOrNull ?: rawValue.toString().trim('"')
                // A value that is not a JSON object, or fails to parse, falls back to hue 0 and
                // saturation 1000. A missing or non-integer h or s defaults on its own.
                runCatching {
                    val colourMap = Json.parseToJsonElement(inner).jsonObject
                    val currentHue = colourMap["h"]?.jsonPrimitive?.intOrNull ?: 0
                    val currentSaturation = colourMap["s"]?.jsonPrimitive?.intOrNull ?: 1000
                    currentHue to currentSaturation
                }.getOrDefault(0 to 1000)
            } ?: (0 to 1000)
            // The power-on command, if any, is placed before the colour command.
            buildList {
                resolvedPower?.let {
                    add(TuyaCommandItem(it, JsonPrimitive(true)))
                }
                // Brightness goes into the V channel of the HSV map.
                val valueV = RepositoryHelpers.clamp(
                    (RepositoryHelpers.clamp(brightness, 1, 100) - 1) * 990 / 99 + 10,
                    10,
                    1000,
                )
                add(
                    TuyaCommandItem(
                        colourCode,
                        buildJsonObject {
                            put("h", JsonPrimitive(hue))
                            put("s", JsonPrimitive(saturation))
                            put("v", JsonPrimitive(valueV))
                        },
                    ),
                )
            }
        } else {
            // Outside colour mode, a device with no bright_value code cannot be dimmed, so the
            // call fails before anything is sent.
            val brightnessCode = dpCodes.firstOrNull { it.contains("bright_value") }
                ?: throw ApiException(ConnectionState.UNSUPPORTED_ACTION)
            buildList {
                resolvedPower?.let { add(TuyaCommandItem(it, JsonPrimitive(true))) }
                // Maps 1..100 onto 10..1000 with integer division. For example, 50 gives
                // 49*990/99+10 = 500, 2 gives 20, 100 gives 1000, and 0 or negative input is
                // clamped to 1 and gives 10.
                val valueToSend = RepositoryHelpers.clamp(
                    (RepositoryHelpers.clamp(brightness, 1, 100) - 1) * 990 / 99 + 10,
                    10,
                    1000,
                )
                add(TuyaCommandItem(brightnessCode, JsonPrimitive(valueToSend)))
            }
        }
        // One request carries the power and level commands together, in list order.
        sendCommands(destinationId = deviceId, commands = commands)
    }

    override suspend fun setColorAndBrightness(
        deviceId: String,
        powerCode: String,
        hue: Int,
        saturation: Int,
    ) {
        // Requires a colour_data code, unlike setBrightness, which can fall back to bright_value.
        val status = getDeviceStatusList(deviceId)
        val dpCodes = status.map { it.code }
        val colourCode = dpCodes.firstOrNull { it.contains("colour_data") }
            ?: throw ApiException(ConnectionState.UNSUPPORTED_ACTION)
        val resolvedPower = dpCodes.firstOrNull { TuyaDeviceDto.isPowerDp(it) } ?: (powerCode.takeIf {
            !it.isBlank() && it != "tuya_device"
        })

        // The hue argument is converted by ColourMath.toHsv into Tuya's hue and saturation, while
        // the saturation argument is used only as the V level below.
        val (tuyaHue, tuyaSaturation) = ColourMath.toHsv(hue)
        // The 1..100 level is scaled to Tuya's V range 10..1000.
        val valueV = RepositoryHelpers.clamp(
            (RepositoryHelpers.clamp(saturation, 1, 100) - 1) * 990 / 99 + 10,
            10,
            1000,
        )
        val commands = buildList {
            resolvedPower?.let { add(TuyaCommandItem(it, JsonPrimitive(true))) }
            // work_mode is set only when the device reports that code, and it comes after power
            // and before colour_data.
            if (dpCodes.contains("work_mode")) {
                add(TuyaCommandItem("work_mode", JsonPrimitive("colour")))
            }
            add(
                TuyaCommandItem(
                    colourCode,
                    buildJsonObject {
                        put("h", JsonPrimitive(tuyaHue))
                        put("s", JsonPrimitive(tuyaSaturation))
                        put("v", JsonPrimitive(valueV))
                    },
                ),
            )
        }
        sendCommands(destinationId = deviceId, commands = commands)
    }

    override suspend fun setColor(
        deviceId: String,
        powerCode: String,
        commandType: Int,
    ) {
        val status = getDeviceStatusList(deviceId)
        val dpCodes = status.map { it.code }
        val colourCode = dpCodes.firstOrNull { it.contains("colour_data") }
            ?: throw ApiException(ConnectionState.UNSUPPORTED_ACTION)
        val resolvedPower = dpCodes.firstOrNull { TuyaDeviceDto.isPowerDp(it) } ?: (powerCode.takeIf {
            !it.isBlank() && it != "tuya_device"
        })

        // Here the full h, s and v all come from ColourMath.toHsv(commandType), so the current
        // brightness is not kept.
        val (hue, saturation, value) = ColourMath.toHsv(commandType)
        val commands = buildList {
            // Turn the device on first, then switch work_mode to colour.
            resolvedPower?.let { add(TuyaCommandItem(it, JsonPrimitive(true))) }
            if (dpCodes.contains("work_mode")) {
                add(TuyaCommandItem("work_mode", JsonPrimitive("colour")))
            }
            // colour_data takes the HSV map.
            add(
                TuyaCommandItem(
                    colourCode,
                    buildJsonObject {
                        put("h", JsonPrimitive(hue))
                        put("s", JsonPrimitive(saturation))
                        put("v", JsonPrimitive(value))
                    },
                ),
            )
        }
        sendCommands(destinationId = deviceId, commands = commands)
    }

    override suspend fun setEnabled(
        enabled: String,
        powerCode: String,
        isOnline: Boolean,
    ) {
        val auth = getAuth()
        // Unlike the light methods, a usable powerCode argument wins over the status. The status
        // is read only when it is blank or "tuya_device", and "switch_1" is used when no power
        // data point is found.
        val resolvedPower = powerCode.takeIf {
            !it.isBlank() && it != "tuya_device"
        } ?: api.getDeviceStatus(auth.uid, auth.clientId, auth.accessToken, enabled)
            .firstOrNull { TuyaDeviceDto.isPowerDp(it.code) }?.code ?: "switch_1"
        // The enabled string is the device id for the API, and isOnline is passed through as the
        // power value.
        api.sendPowerCommand(
            auth.uid,
            auth.clientId,
            auth.accessToken,
            enabled,
            resolvedPower,
            isOnline,
        )
    }

    /**
     * Defers to the interface's default implementation.
     */
    override suspend fun removeDevice(enabled: String, address: String) {
        super.removeDevice(enabled, address)
    }

    // Not supported for Tuya Cloud devices.
    override suspend fun connectDevice(macAddress: String, address: String, model: String) {
        throw ApiException(ConnectionState.UNSUPPORTED_ACTION)
    }

    /**
     * Always throws, like connectDevice.
     */
    override suspend fun disconnectDevice(macAddress: String, address: String, model: String) {
        throw ApiException(ConnectionState.UNSUPPORTED_ACTION)
    }

    /**
     * Order: cache, then the store's first emission read on the IO dispatcher. A null config or a
     * null emission ends in ApiException with AUTH_TUYA.
     */
    suspend fun getAuth(): LoginRequest =
        cachedAuth ?: config?.let { cfg ->
            TuyaStore.forStoreId(cfg.storeId).credentials().toCredentialFlow(cfg)
                .flowOn(Dispatchers.IO).first()
        } ?: throw ApiException(ConnectionState.AUTH_TUYA)

    /**
     * Does the same store read as getAuth but only tests for null, so it never throws AUTH_TUYA or
     * fills the cache.
     */
    suspend fun hasAuth(): Boolean =
        cachedAuth != null || (
            config?.let { cfg ->
                TuyaStore.forStoreId(cfg.storeId).credentials().toCredentialFlow(cfg)
                    .flowOn(Dispatchers.IO).first()
            } != null
        )

    /**
     * Loads devices and scenes with the given credentials, stores the
     * credentials encrypted and caches them. Any Tuya failure surfaces as a
     * thrown exception.
     */
    suspend fun fetchDevicesAndScenes(credentials: LoginRequest): Pair<List<DeviceInfo>, List<Scene>> {
        // Trimmed values are used for the API calls, the encoded store and the cache alike.
        val uid = credentials.uid.trim()
        val clientId = credentials.clientId.trim()
        val accessToken = credentials.accessToken.trim()
        val region = credentials.region.trim()
        // Both fetches run before anything is saved, so if either throws, the store and cachedAuth
        // stay unchanged.
        val devices = api.getDevices(uid, clientId, accessToken, region)
        val scenes = api.getScenes(uid, clientId, accessToken, region)
        // Without a config, the credentials are cached in memory only for this instance.
        config?.let { cfg ->
            cfg.fieldEncoder.let { enc ->
                TuyaStore.forStoreId(cfg.storeId).saveCredentials(
                    encryptedUid = enc.encode(uid),
                    encryptedClientId = enc.encode(clientId),
                    encryptedAccessToken = enc.encode(accessToken),
                    encryptedRegion = enc.encode(region),
                )
            }
        }
        // Caching last means a save that throws also leaves the cache unset.
        cachedAuth = credentials.copy(uid = uid, clientId = clientId, accessToken = accessToken, region = region)
        // A blank scene name becomes "Scene" here.
        return filterSupportedDevices(devices) to scenes.map {
            Scene(it.scene_id, if (it.name.isBlank()) "Scene" else it.name, "tuya_cloud")
        }
    }

    suspend fun getScenes(): List<Scene> {
        val auth = getAuth()
        val scenes = api.getScenes(auth.uid, auth.clientId, auth.accessToken, auth.region)
        // A blank scene name becomes "Smart Scene" here, unlike in fetchDevicesAndScenes.
        return scenes.map { dto ->
            Scene(
                id = dto.scene_id,
                name = if (dto.name.isBlank()) "Smart Scene" else dto.name,
                provider = "tuya_cloud",
            )
        }
    }

    /**
     * The JVM name is fixed to plain sendCommands for this internal member. Every light-control
     * method sends through here, so credentials are resolved once per batch.
     */
    @JvmName("sendCommands") internal suspend fun sendCommands(destinationId: String, commands: List<TuyaCommandItem>) {
        val auth = getAuth()
        api.sendCommands(
            auth.uid,
            auth.clientId,
            auth.accessToken,
            destinationId,
            commands,
        )
    }

    /**
     * Each light-control method calls this first, so one change costs a status read plus a command
     * request.
     */
    suspend fun getDeviceStatusList(deviceId: String): List<TuyaDeviceStatusDto> {
        val auth = getAuth()
        return api.getDeviceStatus(auth.uid, auth.clientId, auth.accessToken, deviceId)
    }

    companion object {
        /** Keeps devices that support power or belong to a known category and maps them to [DeviceInfo]. */
        fun filterSupportedDevices(data: List<TuyaDeviceDto>): List<DeviceInfo> =
            data
                .filter {
                    // A device passes if its category is in this set or if it supports power.
                    it.category in setOf("dj", "cz", "kg", "cl", "sd") || it.supportsPower
                }.map { dto ->
                val dpNames = dto.status.map { it.code }
                // When a device with category "dj" reports no status codes, it is assumed to
                // support both brightness and colour. Otherwise each flag needs a matching code.
                val mode = dpNames.isEmpty() && dto.category.lowercase() == "dj"
                DeviceInfo(
                    id = dto.id,
                    sku = dto.primaryPowerDpCode,
                    name = dto.friendlyName,
                    source = "tuya_cloud",
                    supportsBrightness = mode || dpNames.any { it.contains("bright_value") },
                    supportsColor = mode || dpNames.any { it.contains("colour_data") },
                    online = dto.online,
                )
            }
    }
}
