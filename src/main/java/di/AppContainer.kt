package di

import android.content.Context
import aod.settings.AodSettings
import app.tuya.repo.TagRepository
import com.obvera.taprelay.data.local.AppDatabase
import reader.NfcTagReader

/** Creates and holds the app's long-lived parts; TapRelayApplication creates it once. */
class AppContainer(val context: Context) {
    val database: AppDatabase = AppDatabase.Companion.build(context)
    val tagRepository = TagRepository(database.tagDao())
    val aodSettings = AodSettings(context)
    val nfc = NfcTagReader(context)
}
