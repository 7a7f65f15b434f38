package app.data.dao

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import selriRen.Geofence

/**
 * The enabled place triggers (GeofenceRegistrar registers one geofence for each).
 */
@Suppress("UNCHECKED_CAST")
suspend fun AppDao.enabledList(): List<Geofence> {
    val query = RoomSQLiteQuery.acquire("SELECT * FROM place_triggers WHERE enabled = 1", 0)
    return CoroutinesRoom.execute(database, false, CancellationSignal(), GeofenceQueryCallable(this, query, 1)) as List<Geofence>
}
