package app.data.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.obvera.taprelay.data.local.AppDatabase_Impl;

import kotlinx.coroutines.flow.Flow;

import storage.DaoStatement;
import storage.DeleteAdapter;

/**
 * The tags DAO. The callables (TagQueryCallable, TagWriteCallable, TagStateUpdateCallable) run
 * its statements; the fields hold what they use.
 */
public final class TagDao {
    public final RoomDatabase database;
    public final RoomDatabase db;
    public final EntityInserter controllerInfo;
    public final UpdateStatement executionListener;
    public final DeleteAdapter tagDeleter;
    public final SharedSQLiteStatement stateUpdateStatement;

    public TagDao(AppDatabase_Impl database) {
        this.database = database;
        this.db = database;
        controllerInfo = new EntityInserter(this, database, 2);
        executionListener = new UpdateStatement(this, database, 2);
        tagDeleter = new DeleteAdapter(database, 2);
        stateUpdateStatement = new DaoStatement(database, 2);
    }

    /**
     * All tags, newest first, again after each change to the tags table.
     */
    public Flow<java.util.List<selriRen.TagEntity>> observeAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM tags ORDER BY createdAt DESC", 0);
        return CoroutinesRoom.createFlow(db, false, new String[]{"tags"}, new TagQueryCallable(this, query, 2));
    }
}
