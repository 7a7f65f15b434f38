package app.ui

import android.content.Context
import android.content.SharedPreferences
import c2.Catalog
import com.obvera.taprelay.TapRelayApplication
import com.obvera.taprelay.ui.remote.RemoteModeActivity
import com.xiaomi.xms.wearable.Wearable
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import pc.PcTargets

/** A switch of the phone offered to the band beside the tags. */
class BandToggle(val id: String, val title: String, val observe: (Context) -> Flow<Boolean>)

/**
 * What the band shows: the controls and their icon and label overrides, and the push of the
 * shown controls and the look to the band whenever they change.
 */
object BandRelay {
    val app: TapRelayApplication get() = BandBridge.app
    val remoteActivity: WeakReference<RemoteModeActivity>? get() = BandBridge.remoteActivity

    /** PC relay actions offered while a relay is paired: action to title. */
    val pcActions: Map<String, String> = Catalog.groups.first { it.first == "Media" }.second.associateWith(PcTargets::displayName)

    /** No extra phone switch is offered yet. */
    val extraToggles: List<BandToggle> = emptyList()

    fun prefs(): SharedPreferences = BandBridge.prefs()

    /** The icon set for control [id] on the band screen; null keeps its own. */
    fun iconOverride(id: String): String? = prefs().getString("icon:$id", null)?.takeUnless { it.isBlank() }

    /** Sends the shown controls, in order, and the look to the linked band. */
    @JvmStatic
    fun refresh() {
        BandBridge.scope.launch {
            val node = BandBridge.link.nodeId
            if (node == null || BandBridge.link.state < BandLinkState.REGISTERED) return@launch
            val controls = RemoteCardLoader.load()
            val order = TaskLib.loadOrder(controls)
            val tiles = JSONArray()
            for (id in order) {
                val item = controls.firstOrNull { it.id == id } ?: continue
                tiles.put(JSONObject().put("id", item.id).put("label", item.label).put("icon", item.icon)
                    .put("toggle", item.toggle).put("on", item.on ?: JSONObject.NULL).put("subtitle", item.subtitle))
            }
            val l = TaskLib.currentLook()
            val look = JSONObject(mapOf("theme" to l.theme, "layout" to l.layout, "size" to l.size, "accent" to l.accent,
                "tone" to l.tone, "shape" to l.shape, "labels" to l.labels, "header" to l.header, "heartAnimation" to l.heartAnimation,
                "bpmPulseAnimation" to l.bpmPulseAnimation, "bpmColor" to l.bpmColor, "clock" to l.clock, "awake" to l.awake,
                "haptics" to l.haptics, "pulseBuzz" to l.pulseBuzz))
            val payload = JSONObject().put("tiles", tiles).put("look", look).toString().toByteArray()
            Wearable.getMessageApi(BandBridge.sdk).sendMessage(node, payload)
                .addOnFailureListener { BandBridge.log("send tiles failed: $it") }
        }
    }
}
