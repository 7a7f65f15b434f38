/*
 * Sets one tag's lastKnownState and modifiedAt through the DAO's shared update statement, inside
 * its own transaction, and returns Kotlin's Unit. The statement is borrowed from the DAO, bound
 * and executed. It is handed back in the outer finally, even if the transaction fails.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class TagStateUpdateCallable implements Callable {
    public final TagDao tagDao;
    public final int lastKnownState;
    public final long modifiedAt;
    public final String tagId;

    public TagStateUpdateCallable(TagDao tagDao, int lastKnownState, long modifiedAt, String tagId) {
        this.tagDao = tagDao;
        this.lastKnownState = lastKnownState;
        this.modifiedAt = modifiedAt;
        this.tagId = tagId;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        TagDao tagDao = this.tagDao;
        SharedSQLiteStatement statementStateUpdateStatement = tagDao.stateUpdateStatement;
        RoomDatabase roomDatabase = tagDao.database;
        // Binding is by position (state, timestamp, tag id) and must match the placeholder order
        // of the shared statement's SQL.
        SupportSQLiteStatement stmt = statementStateUpdateStatement.acquire();
        stmt.bindLong(1, (long) this.lastKnownState);
        stmt.bindLong(2, this.modifiedAt);
        stmt.bindString(3, this.tagId);
        try {
            roomDatabase.beginTransaction();
            try {
                // The affected row count is ignored, so an unknown tagId updates nothing and still
                // returns normally. If this throws, setTransactionSuccessful is skipped and
                // endTransaction rolls back.
                stmt.executeUpdateDelete();
                roomDatabase.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                roomDatabase.endTransaction();
            }
        } finally {
            statementStateUpdateStatement.release(stmt);
        }
    }
}
