/*
 * A daemon thread answers each TAPRELAY_DISCOVER/1 datagram with the HTTP port from url; /v1/pair
 * with the right code stores a new UUID token, and other paths need an Hmac header whose keyId is
 * the first 16 hex digits of SHA-256(token) and whose signature is URL-safe Base64 HMAC-SHA256,
 * keyed by that digest, over POST, path, timestamp, nonce and body joined by newlines.
 */
package standin

import com.sun.net.httpserver.HttpExchange
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Stand-in for the TapRelay PC relay (the Windows companion): answers discovery datagrams on a
 * loopback UDP port ([discoveryPort], 127.0.0.1 only), pairs with [pairCode] over HTTP (/v1/pair)
 * and then accepts /v1/action and /v1/unpair only when signed with the paired token (the
 * "Hmac keyId:timestamp:nonce:signature" header); the actions received are kept in [actions].
 */
class PcRelayStandIn(private val pairCode: String, private val relayName: String = "Desk PC") : StandInServer() {
    private val socket = DatagramSocket(0, InetAddress.getLoopbackAddress())
    val discoveryPort: Int get() = socket.localPort
    private var token: String? = null
    val actions = mutableListOf<JsonObject>()

    init {
        Thread {
            val buffer = ByteArray(512)
            while (!socket.isClosed) {
                val packet = DatagramPacket(buffer, buffer.size)
                try { socket.receive(packet) } catch (e: Exception) { break }
                if (packet.data.decodeToString(0, packet.length) != "TAPRELAY_DISCOVER/1") continue
                val port = url.substringAfterLast(':')
                val answer = """{"protocol":1,"name":"$relayName","host":"127.0.0.1","port":$port,"pairingRequired":true}""".toByteArray()
                socket.send(DatagramPacket(answer, answer.size, packet.address, packet.port))
            }
        }.apply { isDaemon = true }.start()
    }

    override fun handle(exchange: HttpExchange, body: String): Pair<Int, String> {
        val path = exchange.requestURI.path
        if (path == "/v1/pair") {
            val request = Json.parseToJsonElement(body).jsonObject
            if (request["pairCode"]?.jsonPrimitive?.content != pairCode) return 403 to """{"protocol":1,"error":"wrong pairing code"}"""
            val issued = UUID.randomUUID().toString()
            token = issued
            return 200 to """{"protocol":1,"relayId":"relay-1","token":"$issued"}"""
        }
        if (!signedWithToken(exchange.requestHeaders.getFirst("Authorization"), path, body)) return 401 to """{"protocol":1,"error":"unauthorized"}"""
        return when (path) {
            "/v1/unpair" -> { token = null; 200 to "{}" }
            "/v1/action" -> {
                val request = Json.parseToJsonElement(body).jsonObject
                actions += request
                200 to buildJsonObject {
                    put("protocol", JsonPrimitive(1)); put("eventId", request["eventId"]!!)
                    put("accepted", JsonPrimitive(true)); put("message", JsonPrimitive("Ran ${request["action"]!!.jsonPrimitive.content}"))
                }.toString()
            }
            else -> 404 to "{}"
        }
    }

    private fun signedWithToken(header: String?, path: String, body: String): Boolean {
        val paired = token ?: return false
        val parts = header?.removePrefix("Hmac ")?.split(':') ?: return false
        if (!header.startsWith("Hmac ") || parts.size != 4) return false
        val key = MessageDigest.getInstance("SHA-256").digest(paired.toByteArray())
        if (parts[0] != key.joinToString("") { "%02x".format(it) }.take(16)) return false
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }
        val expected = Base64.getUrlEncoder().encodeToString(mac.doFinal("POST\n$path\n${parts[1]}\n${parts[2]}\n$body".toByteArray()))
        return expected == parts[3]
    }

    override fun close() {
        socket.close()
        super.close()
    }
}
