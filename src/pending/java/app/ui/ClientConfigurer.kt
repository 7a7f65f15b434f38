/*
 * Acts as a set of small lambdas selected by kind. They parse a text line into a ParsedEntry, pick
 * a field out of a Pair or a WebRequestState, and configure Ktor HTTP clients (timeouts, engine,
 * JSON content negotiation) or I3.i_2 objects. Configuration kinds change their argument in place
 * and return Unit, while mapping kinds return a value. Kinds 11 and 23 build nested configuration
 * by creating new ClientConfigurer instances with kinds 12, 13 and 25.
 */
package app.ui

import app.relay.MessageResult
import app.store.WebRequestState
import app.util.TaskLib
import com.obvera.taprelay.data.remote.govee.GoveeApiClient
import com.obvera.taprelay.data.remote.tuya.TuyaApiClient
import com.obvera.taprelay.data.remote.tuya.TuyaSigner
import com.obvera.taprelay.pc.PcJson

import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.android.AndroidEngineConfig
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json

internal class ClientConfigurer(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> { val line = p1 as String
                // Splitting at most twice keeps every remaining entry in the third token. For
                // example, "lights home kitchen !porch" gives "lights", "home" and "kitchen
                // !porch". Each tab or single space is a separator, so two spaces in a row produce
                // an empty token.
                val deps = line.split(' ', '\t', limit = 3)
                val category = deps[0]
                // A line with only one token gets the category "generic".
                val org = if (1 < deps.size) deps[1] else "generic"
                // A leading "!" on an entry is recorded as a flag; the name is stored without it, lowercased.
                val targets = (if (2 < deps.size) deps[2] else "")
                    .split(' ', '\t')
                    .filterNot { it.isBlank() }
                    .map { target ->
                        val normalized = target.removePrefix("!").lowercase()
                        normalized to target.startsWith("!", false)
                    }
                // The first token becomes the ParsedEntry key and the second becomes its category.
                // The example above gives key "lights", category "home", entries (kitchen, false)
                // and (porch, true).
                return ParsedEntry(category, org, targets)
            }
            1 -> { val m = p1 as Pair<*, *>
                return m.first }
            2 -> {
                val id1 = p1 as String
                return id1 }
            3 -> { val id1 = p1 as WebRequestState
                return id1.label }
            4 -> { val r = p1 as WebRequestState
                return r.createdAt }
            5 -> { val raw = p1 as String
                return TaskLib.parse(raw) }
            6 -> { val builder = p1 as I3.i_2
                builder.c = true }
            7 -> { val o = p1 as I3.i_2
                o.c = true
                o.d = true }
            // Requests may take up to 10 s in total, and connecting up to 6 s. The socket timeout
            // is left as it is.
            8 -> { val timeout = p1 as HttpTimeout.HttpTimeoutCapabilityConfiguration
                timeout.requestTimeoutMillis = 10000L
                timeout.connectTimeoutMillis = 6000L }
            9 -> { val opts = p1 as I3.i_2
                opts.c = true
                opts.d = true
                opts.g = true }
            // Unlike kind 8, this also limits the socket timeout, to 14 s.
            10 -> { val body = p1 as HttpTimeout.HttpTimeoutCapabilityConfiguration
                body.requestTimeoutMillis = 14000L
                body.connectTimeoutMillis = 8000L
                body.socketTimeoutMillis = 14000L }
            11 -> { val config = p1 as HttpClientConfig<AndroidEngineConfig>
                // Engine timeouts are in milliseconds: 2.5 s to connect and 4 s between socket
                // reads.
                config.engine { ClientConfigurer(12).invoke(this) }
                config.install(ContentNegotiation) { ClientConfigurer(13).invoke(this) }
            }
            12 -> { val dist = p1 as AndroidEngineConfig
                dist.connectTimeout = 2500
                dist.socketTimeout = 4000
            }
            13 -> { val suffix = p1 as ContentNegotiation.Config
                suffix.json(PcJson.json)
            }
            14 -> { val l = p1 as I3.i_2
                l.c = true
            }
            15 -> { val s1 = p1 as I3.i_2
                return GoveeApiClient.configureJson(s1) }
            16 -> { val p = p1 as HttpTimeout.HttpTimeoutCapabilityConfiguration
                return GoveeApiClient.configureTimeout(p) }
            17 -> { val timeout1 = p1 as HttpTimeout.HttpTimeoutCapabilityConfiguration
                return TuyaApiClient.configureTimeout(timeout1) }
            18 -> { val options = p1 as I3.i_2
                return TuyaApiClient.configureJson(options) }
            19 -> return TuyaSigner.hexByteLower(p1 as Byte)
            20 -> return TuyaSigner.hexByteUpper(p1 as Byte)
            21 -> {
                val offset = p1 as MessageResult
            }
            22 -> { val opts2 = p1 as MessageResult
            }
            23 -> { val config = p1 as HttpClientConfig<*>
                // With followRedirects off, 3xx responses are returned to the caller as they are
                // instead of being followed.
                config.install(HttpTimeout) { ClientConfigurer(25).invoke(this) }
                config.followRedirects = false }
            24 -> { val defaults = p1 as I3.i_2
                defaults.c = true
                defaults.d = true
            }
            25 -> { val timeout2 = p1 as HttpTimeout.HttpTimeoutCapabilityConfiguration
                // Kinds 25 and 27 differ only in their values: 8 s request and 5 s connect here,
                // against 10 s and 6 s in kind 27.
                timeout2.requestTimeoutMillis = 8000L
                timeout2.connectTimeoutMillis = 5000L }
            26 -> { val k = p1 as I3.i_2
                k.c = true
                k.d = true }
            27 -> { val k1 = p1 as HttpTimeout.HttpTimeoutCapabilityConfiguration
                k1.requestTimeoutMillis = 10000L
                k1.connectTimeoutMillis = 6000L }
            28 -> { val i = p1 as Byte
                return "".format(i.toInt() and 255) }
            else -> { val r1 = p1 as I3.i_2
                r1.c = true
                r1.a = true }
        }
        return Unit
    }
}
