/*
 * Finds relays on the local network by sending one UDP probe to the configured address and port,
 * then collecting replies until a receive times out. Replies that fail to parse are skipped, only
 * protocol version 1 is kept, and each reply's host is replaced by the sender's address.
 */
package app.continuations

import app.discovery.DiscoverOptions
import com.obvera.taprelay.pc.PcRelayJson
import com.obvera.taprelay.pc.PcRelayProtocol.DiscoveryResponse
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketTimeoutException

suspend fun discoverRelays(options: DiscoverOptions): List<DiscoveryResponse> {
    // Keyed by host:port, so a relay answering twice keeps its latest reply in first-seen order.
    val results = linkedMapOf<String, DiscoveryResponse>()
    DatagramSocket().use { socket ->
        socket.broadcast = true
        // The timeout limits each wait for a packet, so the scan ends only after a quiet gap.
        socket.soTimeout = options.timeout
        val payload = "TAPRELAY_DISCOVER/1".encodeToByteArray()
        socket.send(DatagramPacket(payload, payload.size, InetAddress.getByName(options.address), options.port))
        val buffer = ByteArray(4096)
        try {
            while (true) {
                val packet = DatagramPacket(buffer, buffer.size)
                socket.receive(packet)
                // Datagrams that are not discovery replies are skipped.
                val response = try {
                    PcRelayJson.json.decodeFromString(DiscoveryResponse.serializer(), packet.data.decodeToString(0, packet.length))
                } catch (e: IllegalArgumentException) {
                    continue
                }
                if (response.protocolVersion == 1) {
                    // The sender's address wins over the host the relay reports, which is only a
                    // fallback.
                    val resolved = response.withHost(packet.address.hostAddress ?: response.host)
                    results["${resolved.host}:${resolved.port}"] = resolved
                }
            }
        } catch (timeout: SocketTimeoutException) {
            // Receiving stops once the socket times out.
        }
    }
    return results.values.toList()
}
