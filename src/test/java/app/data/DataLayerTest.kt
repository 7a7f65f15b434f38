/*
 * Exercises the Room DAOs against a database opened before each test and closed after it, calling
 * several of them through Callable classes run by CoroutinesRoom.execute. Each test writes rows,
 * reads them back and compares them to the data classes. The last test checks that a file marked
 * as schema version 11 opens at version 12 with its rows intact.
 */
package app.data

import android.database.sqlite.SQLiteDatabase
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.data.dao.BindingQueryCallable
import app.data.dao.GeofenceWriteCallable
import app.data.dao.TagQueryCallable
import app.data.dao.TagStateUpdateCallable
import app.data.dao.TagWriteCallable
import app.model.ActionType
import app.model.ActivationMode
import app.model.TargetType
import android.content.Context
import com.obvera.taprelay.data.local.AppDatabase
import com.obvera.taprelay.domain.model.TagTarget
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import selriRen.ControllerBinding
import selriRen.Geofence
import selriRen.TapHistoryEntity
import selriRen.TagEntity
import selriRen.TransitionType

@RunWith(AndroidJUnit4::class)
class DataLayerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var db: AppDatabase

    @Before
    fun open() {
        db = AppDatabase.Companion.build(context)
    }

    @After
    fun close() {
        db.close()
    }

    /**
     * Nearly every field is non-null, including the one-element target list, so a read-back equal
     * to it shows those columns round-trip; only the id and createdAt, used for both timestamps,
     * vary.
     */
    private fun tag(id: String, createdAt: Long) = TagEntity(
        id, "Desk lamp", "bulb", "govee", "dev-1", "H6008", ActionType.TURN_ON, TargetType.DEVICE, 40, 0xFF8800,
        listOf(TagTarget("tuya", "dev-2", "sku-2", "Shelf", ActionType.TOGGLE, 70, null, "2")),
        true, 1, createdAt, createdAt, null, true, 7, 30, 22, 0, ActionType.TURN_OFF, null, ActivationMode.EXECUTE,
        12L, "Water", "250", "ml", "https://hooks.example/run", "POST", "{}", "body", "X-Secret", null,
    )

    /**
     * Runs a suspend block on the test thread and returns its result.
     */
    private fun <T> io(block: suspend () -> T): T = runBlocking { block() }

    private fun readTag(id: String): TagEntity? {
        val dao = db.tagDao()
        // Binds the id as argument 1 of a one-argument query and runs it without a transaction;
        // the result is cast to TagEntity?, so a missing row reads back as null.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM tags WHERE tagId = ? LIMIT 1", 1)
        query.bindString(1, id)
        return io { CoroutinesRoom.execute(dao.database, false, CancellationSignal(), TagQueryCallable(dao, query, 1)) } as TagEntity?
    }

    @Test
    fun savedTagReadsBackWithItsFieldsAndTargets() {
        val dao = db.tagDao()
        val saved = tag("tag-1", 1_000L)
        io { CoroutinesRoom.execute(dao.database, true, TagWriteCallable(dao, saved, 2)) }
        assertEquals(saved, readTag("tag-1"))
        // observeAll's first emission holds just the one saved tag.
        assertEquals(listOf(saved), io { dao.observeAll().first() })
    }

    @Test
    fun tagStateUpdateAndDeleteTouchOnlyThatTag() {
        val dao = db.tagDao()
        val first = tag("tag-1", 1_000L)
        val second = tag("tag-2", 2_000L)
        io {
            CoroutinesRoom.execute(dao.database, true, TagWriteCallable(dao, first, 2))
            CoroutinesRoom.execute(dao.database, true, TagWriteCallable(dao, second, 2))
            // Sets tag-1's state to 0 and its modified time to 5000; tag-2 must stay unchanged.
            CoroutinesRoom.execute(dao.database, true, TagStateUpdateCallable(dao, 0, 5_000L, "tag-1"))
        }
        assertEquals(first.copy(lastKnownState = 0, modifiedAt = 5_000L), readTag("tag-1"))
        assertEquals(second, readTag("tag-2"))
        // Mode 1 of the same write callable removes the tag, so tag-2 then reads back as null.
        io { CoroutinesRoom.execute(dao.database, true, TagWriteCallable(dao, second, 1)) }
        assertNull(readTag("tag-2"))
    }

    @Test
    fun controllerBindingIsFoundForItsInputAndTheAnyControllerFallback() {
        val dao = db.controllerMappingDao()
        val onPad = ControllerBinding(0L, "pad-1", "Pad", "BUTTON_A", "A", "tag-1", true, 1L, ActivationMode.TOGGLE)
        val anyPad = ControllerBinding(0L, "*", "Game Controller", "BUTTON_B", "B", "tag-2", true, 2L, null)
        val off = ControllerBinding(0L, "pad-1", "Pad", "BUTTON_X", "X", "tag-3", false, 3L, null)
        val ids = io { listOf(dao.insert(onPad), dao.insert(anyPad), dao.insert(off)) }
        // Each inserted binding's returned id replaces its 0L, so the copies compare equal to the
        // stored rows.
        assertEquals(onPad.copy(id = ids[0]), io { dao.findBinding("pad-1", "BUTTON_A") })
        // findBinding matches the controller id exactly: pad-1 gets no BUTTON_B even though a "*"
        // binding exists, so the fallback to "*" is a separate lookup.
        assertNull(io { dao.findBinding("pad-1", "BUTTON_B") })
        assertEquals(anyPad.copy(id = ids[1]), io { dao.findBinding("*", "BUTTON_B") })
        // The disabled BUTTON_X binding is not found.
        assertNull(io { dao.findBinding("pad-1", "BUTTON_X") })
    }

    @Test
    fun enabledPlaceTriggersAreListedAndDisabledOnesAreNot() {
        val dao = db.placeTriggerDao()
        val home = Geofence(0L, "Home", 52.5, 13.4, 120f, TransitionType.BOTH, "tag-1", "tag-2", true, 1L, null)
        val office = Geofence(0L, "Office", 48.1, 11.6, 80f, TransitionType.ARRIVE, "tag-3", null, false, 2L, null)
        val homeId = io {
            // The write callable's result is the new row id, used to match the enabled Home row.
            val id = CoroutinesRoom.execute(dao.database, true, GeofenceWriteCallable(dao, home, 0)) as Long
            CoroutinesRoom.execute(dao.database, true, GeofenceWriteCallable(dao, office, 0))
            id
        }
        // Office is disabled, so only Home is listed.
        assertEquals(listOf(home.copy(id = homeId)), io { dao.enabledList() })
    }

    @Test
    fun tapHistoryRowIsStored() {
        val dao = db.tapHistoryDao()
        val entry = TapHistoryEntity(tagId = "tag-1", tagName = "Desk lamp", providerId = "govee",
            actionDescription = "Turned on", success = false, errorMessage = "timeout", durationMs = 320, timestamp = 9L)
        // Mode 2 of BindingQueryCallable inserts the entry and returns its row id.
        val id = io { CoroutinesRoom.execute(dao.db, true, BindingQueryCallable(2, dao, entry)) } as Long
        db.query("SELECT tagName, success, errorMessage, heartRateBpm FROM tap_history WHERE id = ?", arrayOf(id)).use {
            it.moveToFirst()
            // success false is stored as 0, and heartRateBpm, never set in the entry, is NULL.
            assertEquals(listOf("Desk lamp", 0, "timeout", true), listOf(it.getString(0), it.getInt(1), it.getString(2), it.isNull(3)))
        }
    }

    @Test
    fun fileFromVersion11WithTheSameTablesOpensAtVersion12AndKeepsItsRows() {
        val dao = db.tagDao()
        val saved = tag("tag-1", 1_000L)
        io { CoroutinesRoom.execute(dao.database, true, TagWriteCallable(dao, saved, 2)) }
        db.close()
        // Lowering the file's stored version to 11 makes the next build open it as an older
        // database.
        SQLiteDatabase.openDatabase(context.getDatabasePath("taprelay.db").path, null, SQLiteDatabase.OPEN_READWRITE).use {
            it.version = 11
        }
        db = AppDatabase.Companion.build(context)
        assertEquals(saved, readTag("tag-1"))
        assertEquals(12, db.openHelper.readableDatabase.version)
    }
}
