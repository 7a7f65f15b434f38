/*
 * Configures the Ktor client for HomeAssistantClient through a kind switch: kind 0 receives the
 * client config and installs content negotiation, passing a kind 1 instance of this class as its
 * setup, plus timeouts; kind 1 registers the owner's Json on that negotiation config.
 */
package app.homeassistant

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json

internal class HttpClientConfigurer(
    private val owner: HomeAssistantClient,
    private val kind: Int
) : (Any?) -> Unit
{
    override fun invoke(node: Any?)
    {
        if (kind == 0) {
            val n = node as HttpClientConfig<*>
            n.install(ContentNegotiation.Plugin, HttpClientConfigurer(owner, 1))
            n.install(HttpTimeout.Plugin) {
                // A whole request may take at most 10 seconds, and connecting at most 6 of them.
                requestTimeoutMillis = 10000L
                connectTimeoutMillis = 6000L
            }
        } else {
            val n = node as ContentNegotiation.Config
            n.json(owner.json)
        }
    }
}
