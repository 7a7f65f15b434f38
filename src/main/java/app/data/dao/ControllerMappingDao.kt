package app.data.dao

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.data.converters.TypeConverters
import com.obvera.taprelay.data.local.AppDatabase_Impl
import selriRen.ControllerBinding
import storage.DaoStatement

/**
 * The controller_mappings DAO. The callables (BindingQueryCallable, EntityWriteCallable,
 * DeleteByIdCallable) run its statements; the fields hold what they use.
 */
class ControllerMappingDao(database: AppDatabase_Impl) {
    @JvmField val database: RoomDatabase = database
    @JvmField val db: AppDatabase_Impl = database
    @JvmField val converters: TypeConverters = TypeConverters()
    @JvmField val insertAdapter: EntityInserter = EntityInserter(this, database, 0)
    @JvmField val updateAdapter: UpdateStatement = UpdateStatement(this, database, 0)
    @JvmField val statement: DaoStatement = DaoStatement(database, 0)

    /**
     * The enabled binding of inputKey on the controller named by controllerDescriptor ("*" for
     * any controller), or null.
     */
    suspend fun findBinding(controllerDescriptor: String, inputKey: String): ControllerBinding? {
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM controller_mappings WHERE controllerDescriptor = ? AND inputKey = ? AND enabled = 1 LIMIT 1",
            2,
        )
        query.bindString(1, controllerDescriptor)
        query.bindString(2, inputKey)
        return CoroutinesRoom.execute(db, false, CancellationSignal(), BindingQueryCallable(0, this, query)) as ControllerBinding?
    }

    /**
     * Stores a binding (id 0 gets a new key) and returns its row id.
     */
    suspend fun insert(binding: ControllerBinding): Long =
        CoroutinesRoom.execute(db, true, EntityWriteCallable(this, binding, 0)) as Long
}
