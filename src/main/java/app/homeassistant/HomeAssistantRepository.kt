/*
 * Stores a Home Assistant base URL and token, encrypted, in slots 6 and 7 of the Tuya credential
 * store, and reads them back for a repository that lists entities. Every fetch reads both settings
 * again and requests all states through the client, so nothing is cached here. The states are then
 * filtered by entity-id domain into devices or scenes.
 */
package app.homeassistant

import androidx.datastore.preferences.core.edit
import app.devices.model.DeviceInfo
import app.devices.model.Scene
import app.tuya.storage.TuyaConfig
import app.tuya.storage.TuyaCredentialFlow
import app.tuya.storage.TuyaSyncBlock
import app.tuya.storage.tuyaStore
import errors.ApiException
import errors.ConnectionState
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** The Home Assistant address and long-lived token, encrypted in the provider credential store (slots 6 and 7). */
class HomeAssistantSettings(private val config: TuyaConfig) {
    /**
     * Both encoded values are written inside one `edit`, so they are committed together.
     */
    suspend fun save(baseUrl: String, token: String) {
        config.context.tuyaStore.edit {
            TuyaSyncBlock(config, config.encoder.encode(baseUrl), 6)(it)
            TuyaSyncBlock(config, config.encoder.encode(token), 7)(it)
        }
    }

    /**
     * `first()` takes the value currently stored instead of observing later changes.
     */
    suspend fun baseUrl(): String? = TuyaCredentialFlow(config.context.tuyaStore.data, config, 6).first()

    suspend fun token(): String? = TuyaCredentialFlow(config.context.tuyaStore.data, config, 7).first()
}

/** The user's Home Assistant as a provider: its [client] and the entities at the saved address. */
class HomeAssistantRepository(val client: HomeAssistantClient, private val settings: HomeAssistantSettings) {
    /**
     * Both the address and the token must be non-blank.
     */
    suspend fun hasSettings(): Boolean = !settings.baseUrl().isNullOrBlank() && !settings.token().isNullOrBlank()

    private suspend fun states(): List<JsonObject> {
        // A missing value fails with AUTH_HOME_ASSISTANT before any request; a blank value is not
        // checked here.
        val baseUrl = settings.baseUrl() ?: throw ApiException(ConnectionState.AUTH_HOME_ASSISTANT)
        val token = settings.token() ?: throw ApiException(ConnectionState.AUTH_HOME_ASSISTANT)
        return client.getStates(baseUrl, token)
    }

    /**
     * Throws if a state has no `entity_id`.
     */
    private fun JsonObject.entityId() = this["entity_id"]!!.jsonPrimitive.content

    private fun JsonObject.friendlyName() =
        this["attributes"]?.jsonObject?.get("friendly_name")?.jsonPrimitive?.content ?: entityId()

    /** Entities that switch on and off (lights, switches, fans, ...), as devices of the "home_assistant" provider. */
    suspend fun fetchDevices(): List<DeviceInfo> = states()
        .filter { it.entityId().substringBefore('.') in DEVICE_DOMAINS }
        .map { state ->
            val id = state.entityId()
            // For example, "light.kitchen" gives type "light" with both flags true, while
            // "switch.fan" gives both false. A missing state counts as available, since only
            // "unavailable" is excluded.
            DeviceInfo(id, id.substringBefore('.'), state.friendlyName(), "home_assistant", id.startsWith("light."), id.startsWith("light."), state["state"]?.jsonPrimitive?.content != "unavailable")
        }

    suspend fun fetchScenes(): List<Scene> = states()
        .filter { it.entityId().startsWith("scene.") }
        .map { Scene(it.entityId(), it.friendlyName(), "home_assistant") }

    private companion object {
        /**
         * Each domain is matched against the text before the first dot of an entity id.
         */
        val DEVICE_DOMAINS = setOf("light", "switch", "fan", "climate", "cover", "media_player", "input_boolean")
    }
}
