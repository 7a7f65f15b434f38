/*
 * Writes one ControllerBinding through the DAO's adapters inside a transaction. Id 0 inserts and
 * returns the new row id, and any other id runs the update adapter and returns Unit. Each write
 * commits only when the adapter call returns normally; an exception rolls it back and propagates
 * out of call.
 */
package app.data.dao;

import com.obvera.taprelay.data.local.AppDatabase_Impl;

import kotlin.Unit;

import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;

import selriRen.ControllerBinding;

public final class EntityWriteCallable implements Callable<Object> {
    public final int id;
    public final ControllerMappingDao dao;
    public final ControllerBinding binding;

    public EntityWriteCallable(ControllerMappingDao dao, ControllerBinding binding, int id) {
        this.id = id;
        this.dao = dao;
        this.binding = binding;
    }

    @Override
    public final Object call() {
        switch (id) {
            case 0:
                {
                    ControllerMappingDao mappingDao = this.dao;
                    RoomDatabase db = (AppDatabase_Impl) mappingDao.db;
                    db.beginTransaction();
                    Long rowId;
                    try {
                        // insertAdapter must be an EntityInserter, and the boxed id of the
                        // inserted row is returned.
                        rowId = ((EntityInserter) mappingDao.insertAdapter).insertAndReturnId(binding);
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                    return rowId;
                }
            default:
                {
                    ControllerMappingDao mappingDao = this.dao;
                    RoomDatabase db = (AppDatabase_Impl) mappingDao.db;
                    db.beginTransaction();
                    // Whatever the update handler itself returns is discarded, so the caller only
                    // receives Unit.
                    try {
                        ((UpdateStatement) mappingDao.updateAdapter).handle(binding);
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
