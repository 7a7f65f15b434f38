package app.ui

import com.xiaomi.xms.wearable.node.DataItem
import com.xiaomi.xms.wearable.node.DataSubscribeResult
import com.xiaomi.xms.wearable.node.OnDataChangedListener

/**
 * The band's connection to Notify on [node]: a lost link marks the bridge disconnected; when the
 * band comes back, the node is looked up again.
 */
class ConnectionStateListener(val bridge: BandBridge2, val node: String) : OnDataChangedListener {
    override fun onDataChanged(nodeId: String, dataItem: DataItem, result: DataSubscribeResult) {
        val connected = result.connectedStatus == 1
        bridge.handler.post {
            if (!connected) {
                bridge.state = BandLinkState.DISCONNECTED
                BandBridge2.logInfo("band disconnected from Notify")
            } else if (bridge.state == BandLinkState.DISCONNECTED) {
                bridge.lookupConnectedNodes("band connected")
            }
        }
    }
}
