package di

import android.content.Context
import app.geofence.GeofenceManager
import aod.settings.AodSettings
import app.tuya.repo.TagRepository
import com.obvera.taprelay.data.local.AppDatabase

/** Creates and holds the app's long-lived parts; TapRelayApplication creates it once. */
class AppContainer(val context: Context) {
    val database: AppDatabase = AppDatabase.Companion.build(context)
    val tagRepository = TagRepository(database.tagDao())
    val aodSettings = AodSettings(context)
    val placeTriggerDao = database.placeTriggerDao()
    val appDao get() = placeTriggerDao
    val geofenceManager = GeofenceManager(context, placeTriggerDao)
    val locationTracker get() = geofenceManager
}
