package app.tuya.repo

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.data.dao.TagDao
import app.data.dao.TagQueryCallable
import app.data.dao.TagStateUpdateCallable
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
}
