/*
 * Routes tag work to whatever object `target` holds, with `kind` choosing the role. A TagDao
 * instance runs Room writes inside a transaction and reads outside one. A kind 7 instance reads
 * per-tag entries from a preferences file. Kinds 16, 17 and any other kind forward tap and edit
 * callbacks to the main screen, the tag editor view model or the remote-mode screen. Each method
 * casts `target` to the type its role needs, so an instance built for one role works only with
 * that role's methods.
 */
package app.dispatch

import android.content.Context
import android.content.SharedPreferences
import android.os.CancellationSignal
import com.obvera.taprelay.data.local.AppDatabase_Impl
import com.obvera.taprelay.ui.MainActivity
import com.obvera.taprelay.ui.remote.RemoteModeActivity
import app.data.dao.TagDao
import app.data.dao.TagQueryCallable
import app.data.dao.TagStateUpdateCallable
import app.data.dao.TagWriteCallable
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import selriRen.TagEntity
import app.devices.ui.TagEditorViewModel
import tags.TagActionListener

// One class serving several roles; `kind` selects the role and `target` holds its state.
class Dispatcher : TagActionListener {

    val kind: Int

    var target: Any? = null

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kind 1: every Room method below casts target to this TagDao.
     */
    constructor(tagDao: TagDao) {
        kind = 1
        target = tagDao
    }

    /**
     * Kind 7 opens the haptic_signatures preferences in mode 0 (private); signaturesFor reads it.
     */
    constructor(context: Context) {
        kind = 7
        target = context.getSharedPreferences("haptic_signatures", 0)
    }


    suspend fun updateTagQuery(tag: TagEntity): Unit {
        // Works on a copy stamped with the current wall-clock time, then writes it the same way as
        // insertTagQuery.
        val updated = tag.copy(modifiedAt = System.currentTimeMillis())
        val dao = target as TagDao
        // The true argument runs the write inside a Room transaction, and the caller suspends
        // until it ends.
        CoroutinesRoom.execute(dao.database as AppDatabase_Impl, true, TagWriteCallable(dao, updated, 2))
    }

    suspend fun updateTagStateQuery(tagId: String, state: Int, timestamp: Long): Unit {
        val dao = target as TagDao
        CoroutinesRoom.execute(dao.database as AppDatabase_Impl, true, TagStateUpdateCallable(dao, state, timestamp, tagId))
    }

    suspend fun insertTagQuery(tag: TagEntity): Unit {
        val dao = target as TagDao
        CoroutinesRoom.execute(dao.database as AppDatabase_Impl, true, TagWriteCallable(dao, tag, 2))
    }

    suspend fun deleteTagQuery(tag: TagEntity): Unit {
        val dao = target as TagDao
        CoroutinesRoom.execute(dao.database as AppDatabase_Impl, true, TagWriteCallable(dao, tag, 1))
    }

    suspend fun getTagById(tagId: String): Any? {
        val dao = target as TagDao
        val query = RoomSQLiteQuery.acquire("SELECT * FROM tags WHERE tagId = ? LIMIT 1", 1)
        query.bindString(1, tagId)
        val signal = CancellationSignal()
        // Reads run outside a transaction and carry a CancellationSignal, so cancelling the
        // coroutine can stop the query.
        return CoroutinesRoom.execute(dao.database as AppDatabase_Impl, false, signal, TagQueryCallable(dao, query, 1))
    }

    suspend fun getAllTags(): Any? {
        val dao = target as TagDao
        val query = RoomSQLiteQuery.acquire("SELECT * FROM tags ORDER BY createdAt DESC", 0)
        val signal = CancellationSignal()
        return CoroutinesRoom.execute(dao.database as AppDatabase_Impl, false, signal, TagQueryCallable(dao, query, 0))
    }


    override fun onTagTap(tagId: String) {
        // Kind 16 is the main screen and 17 the editor view model; every other kind is treated as
        // the remote-mode screen.
        when (kind) {
            16 -> {
                val activity = target as MainActivity
                activity.controllerManager.handleTag(tagId)
                activity.viewModel.onTagTapped(tagId)
            }
            17 -> (target as TagEditorViewModel).garmeVio.activate(tagId)
            else -> {
                val activity = target as RemoteModeActivity
                activity.controllerManager.handleTag(tagId)
                activity.garmeVio.activate(tagId)
            }
        }
    }

    override fun onTagEdit(tagId: String) {
        when (kind) {
            // trySend does not suspend, so this callback returns at once.
            16 -> (target as MainActivity).viewModel.editRequests.trySend(tagId)
            17 -> (target as TagEditorViewModel).editingTagId.value = tagId
            else -> {
                val activity = target as RemoteModeActivity
                activity.startActivity(MainActivity.tagIntent(activity, tagId))
            }
        }
    }


    // Entries stored as "<tagId>|<name>" keys, returned with the prefix removed.
    fun signaturesFor(tagId: String): Map<String, String> {
        // Example: with keys t1|a = x, t10|b = y and t1|c holding an Int, tagId t1 gives {a=x},
        // because t10|b fails the prefix and the Int value is skipped.
        val all = (target as SharedPreferences).all
        val list = ArrayList<Pair<String, String>>()
        for ((key, value) in all) {
            val prefix = tagId + "|"
            val pair = if (key.startsWith(prefix) && value is String) {
                Pair(key.removePrefix(prefix), value)
            } else {
                null
            }
            if (pair != null) {
                list.add(pair)
            }
        }
        return list.toMap()
    }

}
