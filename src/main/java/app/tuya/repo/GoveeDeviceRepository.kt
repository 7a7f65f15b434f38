/*
 * Implements GoveeRepository on top of the Govee cloud client. Each command first reads the stored
 * API key through fetchApiKey and then calls the client with the device's SKU and id. Brightness
 * and colour writes send a power-on command first. loadDevices instead takes a key directly: it
 * lists the devices, then stores the encoded key by enqueueing a sync block for the account. Both
 * device-list paths keep only switchable devices through toDeviceInfos, and connect and disconnect
 * are rejected as unsupported.
 */
package app.tuya.repo

import com.obvera.taprelay.data.remote.govee.GoveeApiClient
import com.obvera.taprelay.data.remote.govee.GoveeDeviceDto
import app.model.ActionType
import errors.ApiException
import errors.ConnectionState
import app.devices.model.DeviceInfo
import app.model.TargetType
import kotlinx.coroutines.Dispatchers
import model.CapabilityMode
import model.ControlCapabilities
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import app.tuya.storage.TuyaConfig
import app.tuya.storage.TuyaCredentialFlow
import app.tuya.storage.TuyaStore
import app.tuya.storage.TuyaSyncBlock
import app.tuya.common.RepositoryHelpers

class GoveeDeviceRepository(
    private val apiClient: GoveeApiClient,
    private val settings: TuyaConfig,
) : GoveeRepository {

    override suspend fun setEnabled(deviceId: String, sku: String, enabled: Boolean) {
        val apiKey = fetchApiKey()
        apiClient.setPower(apiKey, sku, deviceId, on = enabled)
    }

    override suspend fun setColor(deviceId: String, sku: String, value: Int) {
        val apiKey = fetchApiKey()
        // The device is powered on before the colour is sent, so setting a colour also turns the
        // light on.
        apiClient.setPower(apiKey, sku, deviceId, on = true)
        apiClient.setColor(apiKey, sku, deviceId, value)
    }

    override suspend fun sendRequest(
        deviceId: String,
        target: TargetType,
        sku: String,
        action: ActionType,
        value: Int,
        segmentIndex: Int?,
        segmentTotal: Int?,
        localName: String?,
    ) {
        // Scene targets are ignored
        if (target == TargetType.SCENE) {
            return
        }
        // Only the value and segment fields reach sendDeviceRequest; action and localName are not
        // forwarded.
        sendDeviceRequest(deviceId, sku, value, segmentIndex, segmentTotal)
    }

    override suspend fun resumeSession(): List<DeviceInfo> {
        val apiKey = fetchApiKey()
        val devices = apiClient.getDevices(apiKey)
        return devices.toDeviceInfos()
    }

    /** What each (deviceId, sku) allows, from the device list. */
    override suspend fun saveAll(items: ArrayList<Pair<String, String>>): List<ControlCapabilities> {
        // One device fetch serves every item. The result has the same length and order as items,
        // matching on device id only; an id not in the list gets false for both brightness and
        // colour.
        val devices = apiClient.getDevices(fetchApiKey())
        return items.map { (id, _) ->
            val dto = devices.firstOrNull { it.device == id }
            ControlCapabilities(CapabilityMode.SWITCH, brightnessSupported = dto?.supportsBrightness == true, colorSupported = dto?.supportsColor == true)
        }
    }

    /**
     * Returns whatever the client reports for the device's power state.
     */
    override suspend fun lookupDevice(deviceId: String, sku: String) =
        apiClient.getPowerState(fetchApiKey(), sku, deviceId)

    override suspend fun connectDevice(deviceId: String, sku: String, localName: String) {
        // Govee devices are reached only through the cloud here, so local connect and disconnect
        // calls always throw.
        throw ApiException(ConnectionState.UNSUPPORTED_ACTION)
    }

    override suspend fun disconnectDevice(deviceId: String, sku: String, localName: String) {
        throw ApiException(ConnectionState.UNSUPPORTED_ACTION)
    }

    override suspend fun setBrightness(deviceId: String, sku: String, value: Int) {
        val apiKey = fetchApiKey()
        apiClient.setPower(apiKey, sku, deviceId, on = true)
        // Out-of-range input is pulled into 1..100, so 0 becomes 1 and 150 becomes 100.
        val brightness = RepositoryHelpers.clamp(value, 1, 100)
        apiClient.setBrightness(apiKey, sku, deviceId, brightness)
    }

    suspend fun hasApiKey(): Boolean {
        val stored: String? =
            TuyaCredentialFlow(
                TuyaStore.forAccount(settings.accountId).apiKeyFlow(),
                settings,
                0,
            )
                .flowOn(Dispatchers.IO)
                .first()
        // A blank stored key counts as no key.
        return stored != null && stored.isNotBlank()
    }

    /**
     * A null key from the credential flow becomes an AUTH ApiException; unlike hasApiKey, a blank
     * key is returned as is.
     */
    suspend fun fetchApiKey(): String =
        TuyaCredentialFlow(
            TuyaStore.forAccount(settings.accountId).apiKeyFlow(),
            settings,
            0,
        )
            .flowOn(Dispatchers.IO)
            .first()
            ?: throw ApiException(ConnectionState.AUTH)

    suspend fun loadDevices(apiKey: String): List<DeviceInfo> {
        // The key is trimmed both for the request and for encoding, so the stored token is the one
        // that just worked. If getDevices throws, nothing is enqueued.
        val devices = apiClient.getDevices(apiKey.trim())
        val token = settings.codec.encode(apiKey.trim())
        TuyaStore.forAccount(settings.accountId).edgeEnqueue(
            TuyaSyncBlock(settings, token, null),
        )
        return devices.toDeviceInfos()
    }

    // Keeps only devices that can be switched, falling back to the SKU for blank names
    fun List<GoveeDeviceDto>.toDeviceInfos(): List<DeviceInfo> =
        filter { it.supportsPower }.map { dto ->
            DeviceInfo(
                id = dto.device,
                sku = dto.sku,
                name = dto.deviceName.ifBlank { dto.sku },
                source = "govee_cloud",
                supportsBrightness = dto.supportsBrightness,
                supportsColor = dto.supportsColor,
                online = true,
            )
        }
}
