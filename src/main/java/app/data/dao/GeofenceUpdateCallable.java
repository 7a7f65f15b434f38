/*
 * Runs AppDao's shared statement once inside a transaction, with rowId bound at position 1 and rid
 * at position 2, and returns Unit.
 */
package app.data.dao;

import com.obvera.taprelay.data.local.AppDatabase_Impl;

import kotlin.Unit;

import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import storage.DaoStatement;

public final class GeofenceUpdateCallable implements Callable<Object> {
    public final AppDao dao;
    public final long rowId;
    public final long rid;

    public GeofenceUpdateCallable(AppDao dao, long rowId, long rid) {
        this.dao = dao;
        this.rowId = rowId;
        this.rid = rid;
    }

    @Override
    public final Object call() {
        AppDao appDao = this.dao;
        SharedSQLiteStatement statement = (DaoStatement) appDao.statement;
        RoomDatabase db = (AppDatabase_Impl) appDao.db;
        SupportSQLiteStatement boundStatement = statement.acquire();
        // The binding order must match the statement's placeholders, and swapping rowId and rid
        // would change which value each placeholder receives.
        boundStatement.bindLong(1, this.rowId);
        boundStatement.bindLong(2, rid);
        try {
            db.beginTransaction();
            try {
                boundStatement.executeUpdateDelete();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            // Released in the outer finally, so the shared statement is returned even when the
            // transaction throws.
            statement.release(boundStatement);
        }
        return Unit.INSTANCE;
    }
}
