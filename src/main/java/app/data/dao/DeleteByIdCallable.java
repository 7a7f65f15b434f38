/*
 * Runs the controller-mapping DAO's shared update-or-delete statement once inside a transaction,
 * with rowId bound to its first placeholder, and returns Unit.
 */
package app.data.dao;

import com.obvera.taprelay.data.local.AppDatabase_Impl;

import kotlin.Unit;

import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import storage.DaoStatement;

public final class DeleteByIdCallable implements Callable<Object> {
    public final ControllerMappingDao dao;
    public final long rowId;

    public DeleteByIdCallable(ControllerMappingDao dao, long rowId) {
        this.dao = dao;
        this.rowId = rowId;
    }

    @Override
    public final Object call() {
        ControllerMappingDao mappingDao = this.dao;
        SharedSQLiteStatement statement = (DaoStatement) mappingDao.statement;
        RoomDatabase db = (AppDatabase_Impl) mappingDao.db;
        // acquire hands this call the DAO's shared statement, and its position 1 receives rowId.
        SupportSQLiteStatement boundStatement = statement.acquire();
        boundStatement.bindLong(1, rowId);
        try {
            db.beginTransaction();
            try {
                boundStatement.executeUpdateDelete();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            // The outer finally gives the statement back even when the transaction throws, so the
            // next caller can acquire it again.
            statement.release(boundStatement);
        }
        return Unit.INSTANCE;
    }
}
