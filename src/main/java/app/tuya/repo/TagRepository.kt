package app.tuya.repo

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.data.dao.TagDao
import app.data.dao.TagQueryCallable
import app.data.dao.TagStateUpdateCallable
import app.data.dao.TagWriteCallable
import selriRen.TagEntity

/** The app's saved tags, over the tags table. */
class TagRepository(val tagDao: TagDao) {
    /** The tag with this id, or null. */
    suspend fun getTag(tagId: String): TagEntity? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM tags WHERE tagId = ? LIMIT 1", 1)
        query.bindString(1, tagId)
        return CoroutinesRoom.execute(tagDao.database, false, CancellationSignal(), TagQueryCallable(tagDao, query, 1)) as TagEntity?
    }

    /** All tags, newest first. */
    @Suppress("UNCHECKED_CAST")
    suspend fun getAllTags(): List<TagEntity> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM tags ORDER BY createdAt DESC", 0)
        return CoroutinesRoom.execute(tagDao.database, false, CancellationSignal(), TagQueryCallable(tagDao, query, 0)) as List<TagEntity>
    }

    /** Records the tag's last known state (1 on, 0 off) and when it changed. */
    suspend fun updateTagState(tagId: String, state: Int, timestamp: Long) {
        CoroutinesRoom.execute(tagDao.database, true, TagStateUpdateCallable(tagDao, state, timestamp, tagId))
    }

    suspend fun insert(tag: TagEntity) {
        CoroutinesRoom.execute(tagDao.database, true, TagWriteCallable(tagDao, tag, 2))
    }

    suspend fun update(tag: TagEntity) {
        CoroutinesRoom.execute(tagDao.database, true, TagWriteCallable(tagDao, tag, 0))
    }

    /** Deletes the tag with this id, if there is one. */
    suspend fun delete(tagId: String) {
        val tag = getTag(tagId) ?: return
        CoroutinesRoom.execute(tagDao.database, true, TagWriteCallable(tagDao, tag, 1))
    }
}
