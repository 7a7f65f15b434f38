package app.dispatch

import actions.TokenCallback
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.data.dao.TagDao
import app.data.dao.TagQueryCallable
import app.data.dao.TagStateUpdateCallable
import app.data.dao.TagWriteCallable
import app.devices.ui.ScanStatus
import app.logging.HapticInputSource
import app.model.ActivationMode
import kotlinx.coroutines.CoroutineScope
import selriRen.TagEntity

/**
 * The tags a run reads and writes (over TagDao), and the entry every trigger calls to run a tag:
 * [dispatch] hands the tag to the TokenCallback with the trigger's input source.
 */
class RunDispatcher(val tagDao: TagDao, private val scope: CoroutineScope) {
    lateinit var tokenCallback: TokenCallback

    suspend fun findTag(tagId: String): TagEntity? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM tags WHERE tagId = ? LIMIT 1", 1)
        query.bindString(1, tagId)
        return CoroutinesRoom.execute(tagDao.database, false, CancellationSignal(), TagQueryCallable(tagDao, query, 1)) as TagEntity?
    }

    /** Writes the tag (insert or replace). */
    suspend fun update(tag: TagEntity) {
        CoroutinesRoom.execute(tagDao.database, true, TagWriteCallable(tagDao, tag, 2))
    }

    /** Writes the tag with its modifiedAt set to now. */
    suspend fun updateTag(tag: TagEntity) = update(tag.copy(modifiedAt = System.currentTimeMillis()))

    suspend fun updateTagState(tagId: String, state: Int, timestamp: Long) {
        CoroutinesRoom.execute(tagDao.database, true, TagStateUpdateCallable(tagDao, state, timestamp, tagId))
    }

    fun dispatch(tagId: String, mode: ActivationMode?, source: TriggerSource, onResult: (ScanStatus) -> Unit) {
        val input = when (source) {
            TriggerSource.NFC -> HapticInputSource.NFC
            TriggerSource.CONTROLLER -> HapticInputSource.CONTROLLER
            else -> HapticInputSource.UI
        }
        tokenCallback.start(tagId, source = input, scope = scope, callback = { onResult(it as ScanStatus) }, action = mode)
    }
}
