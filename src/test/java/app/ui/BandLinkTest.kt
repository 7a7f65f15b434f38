/*
 * Drives BandBridge against the band host service that BandHost installs under Robolectric, then
 * checks the link state, the stored prefs and the broadcasts that follow. The companion's class
 * rule points the app at the `govee` object for the whole class, and the message test reads that
 * object's device state back. linkedBand starts the bridge and drains the main looper, so any tag
 * or device data must be set up before calling it. The heart-rate tests answer the condition query
 * with a registered receiver, run BroadcastRunnable or LiveHrHandoff directly, and inspect
 * Robolectric's record of sent broadcasts.
 */
package app.ui

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.model.ActionType
import app.model.TargetType
import com.mc.xiaomi1.BandHost
import com.mc.xiaomi1.XmsWearableService
import com.obvera.taprelay.TapRelayApplication
import com.xiaomi.xms.wearable.WearableClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import selriRen.TagEntity
import standin.PointTheAppAt
import standin.goveeWithLight

@RunWith(AndroidJUnit4::class)
class BandLinkTest {
    companion object {
        /**
         * One light at AA:BB named Lamp; the message test reads its powerSwitch state to see that
         * the mapped action reached the provider.
         */
        val govee = goveeWithLight("AA:BB", "Lamp")

        @JvmField
        @ClassRule
        val pointTheApp = PointTheAppAt.govee(govee)
    }

    private val app = ApplicationProvider.getApplicationContext<TapRelayApplication>()

    /**
     * Idles the main looper five times, so tasks posted while earlier tasks ran (bind callbacks,
     * then registration) also run before the caller asserts.
     */
    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idle() }

    /** Notify's host service with one band paired, and the bridge started against it. */
    private fun linkedBand(): XmsWearableService {
        // Clears the client singleton so a client held from an earlier test is not reused and the
        // bridge binds to the host installed next.
        WearableClient.instance = null
        val host = BandHost.install(app)
        // The node id band-1 is what the tests expect stored under link.node and used as the
        // sender of band messages.
        host.pairNode("band-1")
        BandBridge.start(app)
        idle()
        return host
    }

    @Test
    fun bridgeFindsTheBandAndRegistersItsListener() {
        linkedBand()
        assertEquals(BandLinkState.REGISTERED, BandBridge.link.state)
        assertEquals("band-1", BandBridge.prefs().getString("link.node", null))
        // Comparing with true also fails when isSdkSlotHeld returns null.
        assertTrue(isSdkSlotHeld() == true)
    }

    @Test
    fun aBandMessageRunsTheMappedTagAtTheProvider() {
        val container = app.container
        runBlocking {
            // Loads devices with the key `govee` accepts, so the repository knows AA:BB before the
            // tag that targets it is stored.
            container.goveeRepository.loadDevices("govee-key")
            // Stores tag-7 as TURN_ON on device AA:BB; the band message below names this tag id.
            container.dispatcher.update(TagEntity(
                "tag-7", "Desk lamp", "bulb", "govee_cloud", "AA:BB", "H6008", ActionType.TURN_ON, TargetType.DEVICE, null, null,
                emptyList(), true, 0, 1L, 1L, null, false, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null,
            ))
        }
        val host = linkedBand()
        // The payload item:tag-7 names the tag to run.
        host.sendFromBand("band-1", "item:tag-7".toByteArray())
        // Polls up to 100 times, 50 ms apart (about 5 s), idling the looper each round, until the
        // light reports powerSwitch 1; return@repeat only ends the current round, so after success
        // the remaining rounds still run but return at once without sleeping.
        repeat(100) { if (govee.devices["AA:BB"]!!.state["powerSwitch"] == 1) return@repeat; Thread.sleep(50); idle() }
        assertEquals(1, govee.devices["AA:BB"]!!.state["powerSwitch"])
        // Handling this message moves the link from REGISTERED to VERIFIED.
        assertEquals(BandLinkState.VERIFIED, BandBridge.link.state)
    }

    @Test
    fun aNotifyHeartRateReadingIsHandedToFennoLin() {
        // Notify's Tasker condition answers the query with the live heart rate.
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                resultCode = 16
                // Puts %hr = 72 in the variables bundle of the ordered broadcast's result extras,
                // which the querying side reads back as the reading.
                getResultExtras(true).putBundle("net.dinglisch.android.tasker.extras.VARIABLES", Bundle().apply { putString("%hr", "72") })
            }
        }, IntentFilter("com.twofortyfouram.locale.intent.action.QUERY_CONDITION"))
        var told = 0
        // Runs one query directly; the lambda counts how often the runnable reports back, which
        // must be exactly once.
        BroadcastRunnable(app, { told++ }, 0).run()
        idle()

        assertEquals(72, HeartRateBridge.currentHeartRate())
        assertEquals(1, told)
        // single throws unless exactly one BPM_READ broadcast was sent.
        val handoff = shadowOf(app).broadcastIntents.single { it.action == "com.fennolin.action.BPM_READ" }
        assertEquals("com.fennolin.app", handoff.`package`)
        assertEquals(72, handoff.getIntExtra("value", 0))
    }

    @Test
    fun aFreshFennoLinReadingFromElsewhereIsNotOverwritten() {
        // commit writes synchronously, so both flags are in place before LiveHrHandoff reads them.
        app.getSharedPreferences("state_store", Activity.MODE_PRIVATE).edit()
            .putBoolean("live_hr.fresh", true).putLong("live_hr.observedAt", 1234L).commit()
        LiveHrHandoff(80).run()
        // With a fresh reading already stored, handing off 80 sends no BPM_READ broadcast.
        assertTrue(shadowOf(app).broadcastIntents.none { it.action == "com.fennolin.action.BPM_READ" })
    }
}
