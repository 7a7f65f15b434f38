package app.ui

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.util.Log
import app.dispatch.TriggerSource
import com.obvera.taprelay.TapRelayApplication
import com.xiaomi.xms.wearable.Wearable
import com.obvera.taprelay.ui.remote.RemoteModeActivity
import java.lang.ref.WeakReference
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The app's end of the band: holds the [link] (BandBridge2) to the band through Notify's wearable
 * service, runs the tag a band control asks for, and takes the resync and debug broadcasts.
 */
object BandBridge {
    const val ACTION_RESYNC = "com.obvera.taprelay.BAND_RESYNC"
    const val ACTION_DEBUG = "com.obvera.taprelay.BAND_DEBUG"

    lateinit var app: TapRelayApplication
    val sdk: Context get() = app
    lateinit var link: BandBridge2
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** Send times of the live heart-rate readings fed to FennoLin from here (the last 30). */
    val liveHrWindow = ArrayDeque<Long>()
    val sessionId: String = UUID.randomUUID().toString()

    /** The live Remote Mode screen, kept by RemoteModeLifecycle. */
    @Volatile var remoteActivity: WeakReference<RemoteModeActivity>? = null

    fun prefs(): SharedPreferences = app.getSharedPreferences("band", Context.MODE_PRIVATE)

    /** The band look as saved on the band screen. */
    fun readLook(): WearableLook = TaskLib.currentLook()

    /** Sends the changed look to the band. */
    fun notifyLookChanged() = TaskLib.notifyChanged()

    fun log(s: String) {
        Log.i("TapRelayBand", "[BandBridge] $s")
    }

    /** Creates the link, follows Notify's service and registers the band broadcasts. */
    fun start(app: TapRelayApplication) {
        this.app = app
        link = BandBridge2(app, prefs(), scope, { log("band listener $it") }, { onMessage(it as ByteArray) },
            { if (it == true) log("Notify is not connected to the band") })
        // The band broadcasts are taken on the main thread, once the app has started.
        link.handler.post {
            app.registerReceiver(AppEventReceiver(this, 0), IntentFilter(ACTION_RESYNC), Context.RECEIVER_EXPORTED)
            app.registerReceiver(AppEventReceiver(this, 1), IntentFilter(ACTION_DEBUG), Context.RECEIVER_EXPORTED)
        }
        // Without Notify's wearable service installed there is nothing for the SDK to bind.
        val service = Intent("com.xiaomi.wearable.XMS_WEARABLE_SERVICE")
        if (listOf("com.mc.xiaomi1", "com.mc.xiaomi1.huawei").none { app.packageManager.resolveService(service.setPackage(it), 0) != null }) {
            log("Notify is not installed")
            return
        }
        Wearable.getServiceApi(app).registerServiceConnectionListener(WearServiceListener(link))
        // Looks the band up even if Notify's service never reports in.
        link.handler.postDelayed(ListenerTask(link, 0), 5_000L)
    }

    /** Looks the band up again and registers anew. */
    fun resync() {
        link.handler.post { link.lookupConnectedNodes("resync") }
    }

    fun refreshState() {
        log("state ${link.state} node=${link.nodeId?.take(6)}")
    }

    /** A band control's id: "item:<tagId>" runs that tag. */
    fun onMessage(data: ByteArray) {
        val id = String(data, Charsets.UTF_8).trim()
        if (!id.startsWith("item:")) {
            log("band message ignored: $id")
            return
        }
        val tagId = id.removePrefix("item:")
        app.container.dispatcher.dispatch(tagId, null, TriggerSource.BAND) { log("band ran $tagId: $it") }
    }
}
