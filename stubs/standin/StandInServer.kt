package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/**
 * Base of the stand-in servers for the clouds the app commands (Tuya, Govee, Nortano, Home
 * Assistant): a JDK HTTP server on 127.0.0.1 and a free port, answering through [handle].
 */
abstract class StandInServer : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange -> exchange.use { reply(it, synchronized(this@StandInServer) { handle(it, it.requestBody.readBytes().decodeToString()) }) } }
        start()
    }

    /** http://127.0.0.1:port, where the stand-in answers. */
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    /** Answers one request: the status and the JSON text to send. */
    protected abstract fun handle(exchange: HttpExchange, body: String): Pair<Int, String>

    private fun reply(exchange: HttpExchange, answer: Pair<Int, String>) {
        val bytes = answer.second.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(answer.first, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    protected fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }.associate { it.substringBefore('=') to it.substringAfter('=') }

    override fun close() = server.stop(0)
}
