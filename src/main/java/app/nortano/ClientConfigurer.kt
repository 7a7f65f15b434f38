/*
 * Returns a Ktor client setup block that decodes JSON with the receiver's own json instance and
 * limits each request and socket to 14 s and connecting to 8 s.
 */
package app.nortano

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json

fun NortanoApi.configureClient(): HttpClientConfig<*>.() -> Unit = {
    install(ContentNegotiation) { json(this@configureClient.json) }

    install(HttpTimeout) {
        requestTimeoutMillis = 14000L
        connectTimeoutMillis = 8000L
        socketTimeoutMillis = 14000L
    }
}
