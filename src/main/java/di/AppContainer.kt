/*
 * Builds the app's shared services once, in declaration order, so each field can use any field
 * above it. The database, the config store and the coroutine scope feed most of what follows. Two
 * links are closed only after both sides exist: the secret store becomes the runner's webhook
 * secret reader, and the token callback is set back on the dispatcher. Some getters only give
 * another field a second name. The init block runs last and copies the saved haptic settings into
 * their two consumers.
 */
package di

import actions.TokenCallback
import android.content.Context
import android.content.Intent
import app.geofence.GeofenceManager
import aod.settings.AodSettings
import app.prefs.AppPreferences
import app.store.KeyValueStore
import app.continuations.RelayProvider
import app.dispatch.ChangeNotifier
import app.dispatch.RunDispatcher
import app.feedback.FeedbackPlayer
import app.homeassistant.HomeAssistantClient
import app.homeassistant.HomeAssistantRepository
import app.homeassistant.HomeAssistantSettings
import app.nortano.NortanoApi
import app.tuya.repo.GoveeDeviceRepository
import app.tuya.repo.GoveeRepository
import app.tuya.repo.NortanoRepository
import app.controller.LightAdjustController
import app.controller.MappingRepository
import app.controller.VoidCallback
import app.haptics.HapticController
import app.tuya.repo.TagRepository
import app.tuya.repo.TuyaDeviceRepository
import app.tuya.storage.TinkFieldEncoder
import app.tuya.storage.TuyaConfig
import com.obvera.taprelay.data.local.AppDatabase
import com.obvera.taprelay.data.remote.govee.GoveeApiClient
import com.obvera.taprelay.data.remote.tuya.TuyaApiClient
import com.obvera.taprelay.pc.PcRelayJson
import com.obvera.taprelay.ui.LightAdjustHudActivity
import engine.ActionExecutor
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import registry.ProviderRegistry
import reader.NfcTagReader

/** Creates and holds the app's long-lived parts; TapRelayApplication creates it once. */
class AppContainer(val context: Context, urls: ServiceUrls = ServiceUrls()) {
    val database: AppDatabase = AppDatabase.Companion.build(context)
    val tagRepository = TagRepository(database.tagDao())
    val aodSettings = AodSettings(context)
    val preferences = AppPreferences(aodSettings)
    val keyValueStore = KeyValueStore(context)
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope and every other run
     * launched in it; work runs on the Default dispatcher.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    val tuyaConfig = TuyaConfig(context, TinkFieldEncoder(context))
    val tuyaRepository = TuyaDeviceRepository(TuyaApiClient(urls.tuya), tuyaConfig)
    /**
     * A null URL falls back to the client's no-argument constructor instead of passing null.
     */
    val goveeRepository = GoveeDeviceRepository(urls.govee?.let { GoveeApiClient(it) } ?: GoveeApiClient(), tuyaConfig)
    val nortanoRepository = NortanoRepository(NortanoApi(urls.nortano), tuyaConfig)
    val homeAssistantSettings = HomeAssistantSettings(tuyaConfig)
    val homeAssistant = HomeAssistantRepository(HomeAssistantClient(), homeAssistantSettings)
    /**
     * Keyed by a tag's providerId. ActionExecutor looks providers up here, and for an unknown key
     * it fails the run or skips that target.
     */
    val providers: Map<String, GoveeRepository> = mapOf("tuya_cloud" to tuyaRepository, "govee_cloud" to goveeRepository, "nortano" to nortanoRepository)
    val httpClient = HttpClient(Android) { install(ContentNegotiation) { json(PcRelayJson.json) } }
    val relayProvider = RelayProvider()
    val feedback = FeedbackPlayer(context)
    val changeNotifier = ChangeNotifier()
    @JvmField val contractSource = app.contract.ContractSource(context)
    val activityLog = database.tapHistoryDao()
    val dispatcher = RunDispatcher(database.tagDao(), scope)
    /**
     * Passing this before the container is finished works because ActionExecutor's constructor
     * only stores the reference; it reads fields such as dispatcher, providers and haptics only
     * when a run executes.
     */
    val runner = ActionExecutor(this, scope)
    /** What remote mode runs a tapped tag through (TagExecutor). */
    val tagRunner get() = dispatcher
    val secrets = app.secrets.SecretStore(context, tuyaConfig.encoder).also { store -> runner.webhookSecret = { store.read(it) } }
    /**
     * The dispatcher and the callback refer to each other, so the dispatcher's reference is set
     * once both exist.
     */
    val tokenCallback = TokenCallback(runner, dispatcher).also { dispatcher.tokenCallback = it }
    val placeTriggerDao = database.placeTriggerDao()
    val appDao get() = placeTriggerDao
    val geofenceManager = GeofenceManager(context, placeTriggerDao)
    val locationTracker get() = geofenceManager
    val providerRegistry = ProviderRegistry().apply { providers.value = this@AppContainer.providers }
    val haptics = HapticController(context)
    /**
     * The light controller shares tagRepository, providerRegistry and scope with the rest of the
     * container; FLAG_ACTIVITY_NEW_TASK lets the HUD start from a Context that is not an Activity.
     */
    val controllerManager = MappingRepository(database.controllerMappingDao(), LightAdjustController(tagRepository, providerRegistry, scope).apply {
        // The HUD shows from a session's first D-pad step (a tap alone starts a session) and closes itself at its end.
        onFirstInput = VoidCallback { context.startActivity(Intent(context, LightAdjustHudActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }, scope, tokenCallback)
    val controllerInput get() = controllerManager
    val controllerMappingDao get() = controllerManager.dao
    val nfc = NfcTagReader(context)
    val stateStore = app.store.StateStore(context)
    /** The system NotificationManager (the phone editor checks Do Not Disturb access with it). */
    @JvmField val notifications = java.util.function.Supplier<android.app.NotificationManager?> { context.getSystemService(android.app.NotificationManager::class.java) }

    /**
     * Launched on the Default scope, so it finishes after the constructor returns; until the first
     * settings value arrives, haptics and controllerManager keep the settings they started with.
     */
    init {
        // The saved haptic settings, once at start; AodViewModel.updateHaptics sets both again on each change.
        scope.launch { preferences.hapticSettings.first().let { haptics.settings = it; controllerManager.hapticSettings = it } }
    }
}
