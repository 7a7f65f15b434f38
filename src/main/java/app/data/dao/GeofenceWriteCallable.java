/*
 * Writes one Geofence through AppDao's adapters inside a transaction, choosing by id. Id 0 inserts
 * and returns the new row id, id 1 passes the geofence to the DeleteAdapter, and any other id
 * passes it to the UpdateStatement; the last two return Unit. The adapters are cast from AppDao's
 * fields, so only an AppDao built from the database works here. With the other constructor those
 * fields hold strings, a set and sign-in defaults, and the casts would throw.
 */
package app.data.dao;

import com.obvera.taprelay.data.local.AppDatabase_Impl;

import kotlin.Unit;

import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;

import storage.DeleteAdapter;

import selriRen.Geofence;

public final class GeofenceWriteCallable implements Callable<Object> {
    public final int id;
    public final AppDao dao;
    public final Geofence geofence;

    public GeofenceWriteCallable(AppDao dao, Geofence geofence, int id) {
        this.id = id;
        this.dao = dao;
        this.geofence = geofence;
    }

    @Override
    public final Object call() {
        switch (this.id) {
            case 0:
                {
                    AppDao appDao = dao;
                    RoomDatabase db = (AppDatabase_Impl) appDao.db;
                    db.beginTransaction();
                    Long rowId;
                    try {
                        // insertAdapter must be an EntityInserter, and the boxed id of the new row
                        // becomes the result.
                        rowId = ((EntityInserter) appDao.insertAdapter).insertAndReturnId(geofence);
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                    return rowId;
                }
            case 1:
                {
                    AppDao appDao = dao;
                    RoomDatabase db = (AppDatabase_Impl) appDao.db;
                    db.beginTransaction();
                    // As in each branch, the write commits only if handle returns normally; an
                    // exception skips setTransactionSuccessful, so endTransaction rolls it back.
                    try {
                        ((DeleteAdapter) appDao.deletionAdapter).handle(geofence);
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    AppDao appDao = dao;
                    RoomDatabase db = (AppDatabase_Impl) appDao.db;
                    db.beginTransaction();
                    try {
                        ((UpdateStatement) appDao.updateAdapter).handle(geofence);
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
