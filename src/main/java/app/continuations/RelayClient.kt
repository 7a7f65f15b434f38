/*
 * Holds the HTTP client, base URL, token and owner id that relay calls share, and builds their
 * signed Authorization header. The header reads Hmac keyId:timestamp:nonce:signature, where the
 * signature covers the method, path, timestamp, nonce and body, and keyId is the first 16 hex
 * characters of the key digest.
 */
package app.continuations

import android.util.Base64
import com.obvera.taprelay.pc.pairWithRelay
import io.ktor.client.HttpClient
import java.security.MessageDigest
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RelayClient(val http: HttpClient, val baseUrl: String, val token: String, val ownerId: String) {
    @Volatile private var initialized = false
    internal val version = 1
    /**
     * Pairing runs on the IO dispatcher, keeping blocking network work off the caller's thread.
     */
    suspend fun request(pairCode: String): Result<PairResult> = withContext(Dispatchers.IO) { pairWithRelay(pairCode) }
    companion object {
        // Signs the request with an HMAC keyed by the SHA-256 digest of the token.
        fun buildAuthHeader(client: RelayClient, path: String, body: String): String { val timestamp = System.currentTimeMillis() / 1000; val nonce = UUID.randomUUID().toString(); val key = MessageDigest.getInstance("SHA-256").digest(client.token.toByteArray()); val keyId = key.joinToString("") { "%02x".format(it) }.take(16); val canonical = "POST\n$path\n$timestamp\n$nonce\n$body"; val mac = Mac.getInstance("HmacSHA256").also { it.init(SecretKeySpec(key, "HmacSHA256")) }; val signature = Base64.encodeToString(mac.doFinal(canonical.toByteArray()), Base64.URL_SAFE or Base64.NO_WRAP); return "Hmac ${keyId}:${timestamp}:${nonce}:$signature" }
    }
}
