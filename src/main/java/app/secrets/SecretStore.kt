package app.secrets

import android.content.Context
import android.content.SharedPreferences
import app.tuya.storage.FieldEncoder
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Webhook secrets: each tag's secret value, encrypted with the app's [cipher], kept in private preferences by tag id. */
class SecretStore(context: Context, val cipher: FieldEncoder) {
    val database: SharedPreferences = context.getSharedPreferences("webhook_secrets", Context.MODE_PRIVATE)

    fun write(tagId: String, encrypted: String) {
        database.edit().putString(tagId, encrypted).commit()
    }

    fun delete(tagId: String) {
        database.edit().remove(tagId).commit()
    }

    /** The decrypted secret of [tagId], or null when none is stored. */
    suspend fun read(tagId: String): String? =
        withContext(secretsContext(database)) { database.getString(tagId, null)?.let(cipher::decode) }
}

/** Where the secrets store is read and written: off the main thread. */
fun secretsContext(database: SharedPreferences): CoroutineContext = Dispatchers.IO
