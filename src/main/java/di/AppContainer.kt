package di

import android.content.Context
import aod.settings.AodSettings
import app.controller.LightAdjustController
import app.controller.MappingRepository
import app.haptics.HapticController
import app.tuya.repo.TagRepository
import com.obvera.taprelay.data.local.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import registry.ProviderRegistry

/** Creates and holds the app's long-lived parts; TapRelayApplication creates it once. */
class AppContainer(val context: Context) {
    val database: AppDatabase = AppDatabase.Companion.build(context)
    val tagRepository = TagRepository(database.tagDao())
    val aodSettings = AodSettings(context)
    val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    val providerRegistry = ProviderRegistry()
    val haptics = HapticController(context)
    val controllerManager = MappingRepository(database.controllerMappingDao(), LightAdjustController(tagRepository, providerRegistry, appScope), appScope)
    val controllerInput get() = controllerManager
}
