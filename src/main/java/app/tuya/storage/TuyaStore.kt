package app.tuya.storage

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.crypto.tink.Aead
import com.google.crypto.tink.CleartextKeysetHandle
import com.google.crypto.tink.JsonKeysetReader
import com.google.crypto.tink.JsonKeysetWriter
import com.google.crypto.tink.KeysetHandle
import com.google.crypto.tink.aead.AeadConfig
import com.google.crypto.tink.aead.PredefinedAeadParameters
import java.io.ByteArrayOutputStream
import java.util.Base64
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The provider credentials (Smart Life, Govee key, Nortano key): one Preferences DataStore, values encrypted. */
val Context.tuyaStore: DataStore<Preferences> by preferencesDataStore(name = "tuya")

/** Credential slots; the Int selectors of [TuyaCredentialFlow] index this list. */
private val KEYS = listOf("govee_api_key", "tuya_uid", "tuya_client_id", "tuya_access_token", "nortano_api_key", "tuya_region", "ha_url", "ha_token")
    .map { stringPreferencesKey(it) }

/** Smart Life credentials: the user id, the Access ID (client id), the Access Secret and the data-centre region. */
data class LoginRequest(val uid: String, val clientId: String, val accessToken: String, val region: String)

interface FieldEncoder {
    fun encode(value: String): String
    fun decode(value: String): String
}

/** Encrypts stored fields with a Tink AES-GCM key kept in the app's private preferences. */
class TinkFieldEncoder(context: Context) : FieldEncoder {
    private val aead: Aead by lazy {
        AeadConfig.register()
        val prefs = context.getSharedPreferences("tuya_keyset", Context.MODE_PRIVATE)
        val handle = prefs.getString("keyset", null)?.let { CleartextKeysetHandle.read(JsonKeysetReader.withString(it)) }
            ?: KeysetHandle.generateNew(PredefinedAeadParameters.AES256_GCM).also { created ->
                val out = ByteArrayOutputStream()
                CleartextKeysetHandle.write(created, JsonKeysetWriter.withOutputStream(out))
                prefs.edit().putString("keyset", out.toString()).apply()
            }
        handle.getPrimitive(Aead::class.java)
    }

    override fun encode(value: String): String =
        Base64.getEncoder().encodeToString(aead.encrypt(value.toByteArray(), null))

    override fun decode(value: String): String =
        String(aead.decrypt(Base64.getDecoder().decode(value), null))
}

/** Where and how the credentials are kept; one object serves the Smart Life, Govee and Nortano repositories. */
class TuyaConfig(val context: Context, val encoder: FieldEncoder) {
    val storeId: Context get() = context
    val accountId: Context get() = context
    val fieldEncoder: FieldEncoder get() = encoder
    val codec: FieldEncoder get() = encoder

    /** Forgets the stored Govee key (the Govee disconnect, ClearStatusAction). */
    fun resetTuyaSession(prefs: MutablePreferences) {
        prefs.remove(KEYS[0])
    }

    /** Forgets the stored Nortano key (ClearNoticeAction). */
    fun resetTuyaCache(prefs: MutablePreferences) {
        prefs.remove(KEYS[4])
    }

    /** Forgets the stored Home Assistant address and token (ClearErrorAction). */
    fun resetTuyaTimer(prefs: MutablePreferences) {
        prefs.remove(KEYS[6]); prefs.remove(KEYS[7])
    }

    /** Forgets the stored Smart Life credentials (RefreshSessionAction, after the PC relay is unpaired). */
    fun resetTuyaState(prefs: MutablePreferences) {
        listOf(1, 2, 3, 5).forEach { prefs.remove(KEYS[it]) }
    }
}

/** The store of one context, read as Smart Life credentials or as a single key. */
class TuyaStore private constructor(private val context: Context) {
    fun credentials(): Flow<Preferences> = context.tuyaStore.data

    fun apiKeyFlow(): Flow<Preferences> = context.tuyaStore.data

    suspend fun saveCredentials(encryptedUid: String, encryptedClientId: String, encryptedAccessToken: String, encryptedRegion: String) {
        context.tuyaStore.edit {
            it[KEYS[1]] = encryptedUid
            it[KEYS[2]] = encryptedClientId
            it[KEYS[3]] = encryptedAccessToken
            it[KEYS[5]] = encryptedRegion
        }
    }

    suspend fun edgeEnqueue(block: TuyaSyncBlock) {
        context.tuyaStore.edit { block(it) }
    }

    companion object {
        fun forStoreId(id: Context) = TuyaStore(id)
        fun forAccount(id: Context) = TuyaStore(id)
        fun dispatcher(context: Context): DataStore<Preferences> = context.tuyaStore
    }
}

/** The stored Smart Life credentials, decoded; null until all four are stored. */
fun Flow<Preferences>.toCredentialFlow(cfg: TuyaConfig): Flow<LoginRequest?> = map { prefs ->
    val fields = listOf(1, 2, 3, 5).map { i -> prefs[KEYS[i]]?.let { cfg.encoder.decode(it) } }
    if (fields.any { it == null }) null else LoginRequest(fields[0]!!, fields[1]!!, fields[2]!!, fields[3]!!)
}

/** One stored credential (selector: 0 Govee key, 4 Nortano key, 6/7 Home Assistant address/token), decoded. */
fun TuyaCredentialFlow(flow: Flow<Preferences>, cfg: TuyaConfig, selector: Int): Flow<String?> =
    flow.map { prefs -> prefs[KEYS[selector]]?.let { cfg.encoder.decode(it) } }

/** Stores an encoded key (the Govee key when selector is null or 0). */
class TuyaSyncBlock(private val settings: TuyaConfig, private val token: String, private val selector: Int?) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[KEYS[selector ?: 0]] = token
    }
}

/** Stores the encoded Nortano key. */
fun TuyaSessionSave(cfg: TuyaConfig, encoded: String): suspend (MutablePreferences) -> Unit =
    TuyaSyncBlock(cfg, encoded, 4)
