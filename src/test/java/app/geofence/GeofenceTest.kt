/*
 * Follows geofence transitions from an intent shaped like a Play services delivery to the tag
 * runner and the place-trigger table. Places are written straight through Room. Transitions are
 * broadcast to GeofenceReceiver or passed to firePlaceTriggers. Results are read from the DAO or
 * from the device state held by govee. Work the receiver starts runs in the container's scope on
 * other threads. onIo therefore waits on the IO dispatcher while pumping the main looper, and
 * close() joins those jobs before the database closes. The last test follows registration at start
 * and after boot through log lines.
 */
package app.geofence

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import androidx.room.CoroutinesRoom
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.data.dao.GeofenceWriteCallable
import com.google.android.gms.location.Geofence.Builder
import com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_ENTER
import com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_EXIT
import com.google.android.gms.location.Geofence.NEVER_EXPIRE
import com.obvera.taprelay.TapRelayApplication
import com.obvera.taprelay.location.GeofenceReceiver
import com.obvera.taprelay.location.firePlaceTriggers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.After
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import app.model.ActionType
import app.model.TargetType
import selriRen.Geofence
import selriRen.TagEntity
import standin.PointTheAppAt
import standin.goveeWithLight
import selriRen.TransitionType

@RunWith(AndroidJUnit4::class)
class GeofenceTest {
    companion object {
        /** The Govee cloud stand-in; the app's container is pointed at it before the app starts. */
        val govee = goveeWithLight("AA:BB", "Lamp")

        @JvmField
        @ClassRule
        val pointTheApp = PointTheAppAt.govee(govee)
    }

    private val app = ApplicationProvider.getApplicationContext<TapRelayApplication>()
    /**
     * The place-trigger DAO whose database close() shuts after each test.
     */
    private val dao = app.container.placeTriggerDao

    @After
    fun close() {
        // Runs the receiver started go on in the container's scope: let them end before the database closes.
        runBlocking { app.container.scope.coroutineContext[kotlinx.coroutines.Job]!!.children.forEach { it.join() } }
        app.container.database.close()
    }

    /**
     * Writes a place in a Room transaction (the true argument) and returns its row id. That id is
     * the number later embedded in each fence request id.
     */
    private fun save(place: Geofence): Long =
        runBlocking { CoroutinesRoom.execute(dao.database, true, GeofenceWriteCallable(dao, place, 0)) as Long }

    /**
     * Every place shares one position and a 150 m radius; only name, transition, tags and enabled
     * vary.
     */
    private fun place(name: String, transition: TransitionType, tagId: String, leaveTagId: String? = null, enabled: Boolean = true) =
        Geofence(0L, name, 52.5, 13.4, 150f, transition, tagId, leaveTagId, enabled, 1L, null)

    /** A transition as Play services delivers it to the receiver's PendingIntent. */
    private fun transitionIntent(type: Int, vararg placeIds: Long): Intent {
        // Each fence is marshalled to bytes because the geofence list extra carries parcels. The
        // request id taprelay-place-<id> is what ties a fence back to a place row.
        val fences = ArrayList(placeIds.map { id ->
            val fence = Builder().setRequestId("taprelay-place-$id").setCircularRegion(52.5, 13.4, 150f)
                .setTransitionTypes(type).setExpirationDuration(NEVER_EXPIRE).build()
            val parcel = Parcel.obtain()
            (fence as Parcelable).writeToParcel(parcel, 0)
            // marshall copies the bytes out before recycle hands the parcel back.
            parcel.marshall().also { parcel.recycle() }
        })
        // The intent names GeofenceReceiver directly, with the transition type and fence list
        // under the extras a delivery carries.
        return Intent(app, GeofenceReceiver::class.java)
            .putExtra("com.google.android.location.intent.extra.transition", type)
            .putExtra("com.google.android.location.intent.extra.geofence_list", fences)
    }

    /** Waits for [block] on the IO dispatcher while the main looper runs the Play services callbacks. */
    private fun <T> onIo(block: suspend () -> T): T {
        // The block runs apart from the test thread, which must stay free to idle the main looper.
        val result = GlobalScope.async(Dispatchers.IO) { block() }
        while (!result.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // The result is already complete; runBlocking only collects it and rethrows any exception
        // the block raised.
        return runBlocking { result.await() }
    }

    @Test
    fun aGeofenceTransitionReachingTheReceiverRunsThePlacesTagAtTheProvider() {
        runBlocking {
            // Loads the devices for this key so AA:BB is known before a tag targets it.
            app.container.goveeRepository.loadDevices("govee-key")
            // Stores the tag the Home place fires; its device fields point at AA:BB.
            app.container.dispatcher.update(TagEntity(
                "tag-home", "Porch", "bulb", "govee_cloud", "AA:BB", "H6008", ActionType.TURN_ON, TargetType.DEVICE, null, null,
                emptyList(), true, 0, 1L, 1L, null, false, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null,
            ))
        }
        val home = save(place("Home", TransitionType.ARRIVE, "tag-home"))
        // Office names a tag that does not exist and gets no transition; it checks that only the
        // entered place is marked.
        val office = save(place("Office", TransitionType.ARRIVE, "tag-office"))
        // The intent carries Home's fence only.
        app.sendBroadcast(transitionIntent(GEOFENCE_TRANSITION_ENTER, home))
        // Polls up to 500 times, 10 ms apart, until the device reports powerSwitch 1, since the
        // receiver's run finishes asynchronously.
        onIo { repeat(500) { if (govee.devices["AA:BB"]!!.state["powerSwitch"] != 1) Thread.sleep(10) } }
        assertEquals(1, govee.devices["AA:BB"]!!.state["powerSwitch"])
        val fired = onIo { dao.enabledList() }
        // lastFiredAt set for Home but not for Office shows firing is recorded per place.
        assertNotNull(fired.first { it.id == home }.lastFiredAt)
        assertNull(fired.first { it.id == office }.lastFiredAt)
    }

    @Test
    fun transitionPicksTheTagBySideAndSkipsDisabledPlaces() {
        val arrive = save(place("Arrive", TransitionType.ARRIVE, "tag-a"))
        val leave = save(place("Leave", TransitionType.LEAVE, "tag-l"))
        val both = save(place("Both", TransitionType.BOTH, "tag-in", "tag-out"))
        val off = save(place("Off", TransitionType.BOTH, "tag-off", enabled = false))
        // The ids use the receiver's format and include the disabled place, so firePlaceTriggers
        // itself must filter it out.
        val ids = listOf(arrive, leave, both, off).map { "taprelay-place-$it" }
        // On enter, ARRIVE gives its tag and BOTH its first tag, while LEAVE and the disabled
        // place give nothing.
        assertEquals(listOf("tag-a", "tag-in"), onIo { firePlaceTriggers(dao, ids, GEOFENCE_TRANSITION_ENTER) })
        // On exit, LEAVE gives its tag and BOTH its leave tag tag-out.
        assertEquals(listOf("tag-l", "tag-out"), onIo { firePlaceTriggers(dao, ids, GEOFENCE_TRANSITION_EXIT) })
    }

    /**
     * Polls ShadowLog for a TapRelayGeofence line containing text, idling the looper between
     * tries, and fails after 500 tries.
     */
    private fun awaitLog(text: String) {
        repeat(500) {
            if (ShadowLog.getLogsForTag("TapRelayGeofence").any { text in it.msg }) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        fail("no log: $text")
    }

    @Test
    fun geofencesAreRegisteredAtStartAndAfterBootOnlyWithBackgroundLocation() {
        save(place("Home", TransitionType.BOTH, "tag-home"))
        // The start registration (TapRelayApplication.onCreate) ran without location permission.
        awaitLog("background location not granted")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Fine location alone is not enough: the check must stay false until background location
        // is granted as well.
        assertFalse(app.container.geofenceManager.hasBackgroundLocationPermission())
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        // setPackage limits the boot broadcast to this app's receivers.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        // The boot registration tries the add; Play services is absent here, so it fails as false.
        awaitLog("addGeofences failed")
        // Called directly, registration also returns false here.
        assertFalse(onIo { app.container.locationTracker.registerGeofences() })
    }
}
