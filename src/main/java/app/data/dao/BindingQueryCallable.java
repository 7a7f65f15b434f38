/*
 * Runs one Room operation on the calling thread for the binding and tap-history DAOs and returns
 * the result as an Object. dao and argument are cast according to id, so a mismatched pair makes
 * call throw ClassCastException. The single-row read releases its query inside call, and the list
 * read leaves its query acquired until finalize. The insert runs inside a transaction that commits
 * only if insertAndReturnId returns normally.
 */
package app.data.dao;

import android.database.Cursor;

import app.data.converters.TypeConverters;

import com.obvera.taprelay.data.local.AppDatabase_Impl;

import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.model.ActivationMode;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;

import selriRen.ControllerBinding;
import selriRen.TapHistoryEntity;
import dao.TapHistoryDao;

/**
 * The id picks the work. Id 0 reads one binding or returns null, id 1 reads a list of bindings,
 * and any other id inserts a TapHistoryEntity.
 */
public final class BindingQueryCallable implements Callable<Object> {
    /**
     * Selects the branch in call and decides whether finalize releases the query.
     */
    public final int id;
    /**
     * A ControllerMappingDao for ids 0 and 1, and a TapHistoryDao for any other id.
     */
    public final Object dao;
    /**
     * This is a RoomSQLiteQuery for ids 0 and 1, and a TapHistoryEntity for any other id.
     */
    public final Object argument;

    public BindingQueryCallable(int id, Object dao, Object argument) {
        this.id = id;
        this.dao = dao;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        switch (this.id) {
            case 0:
                {
                    ControllerMappingDao mappingDao = (ControllerMappingDao) this.dao;
                    AppDatabase_Impl db = (AppDatabase_Impl) mappingDao.db;
                    RoomSQLiteQuery query = (RoomSQLiteQuery) argument;
                    Cursor cursor = DBUtil.query(db, query, false, null);
                    Object result;
                    try {
                        // Indexes are resolved by name once, before any row is read, so values are
                        // read by position whatever the SELECT column order. A missing column
                        // throws here, and the finally still closes the cursor and releases the
                        // query.
                        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int descriptorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "controllerDescriptor");
                        int controllerNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "controllerName");
                        int inputKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "inputKey");
                        int inputLabelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "inputLabel");
                        int tagIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tagId");
                        int enabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enabled");
                        int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                        int activationModeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "activationMode");
                        // Stays null when the query matches no row.
                        result = null;
                        // Only the first row is mapped, and any further rows are ignored.
                        if (cursor.moveToFirst()) {
                            long rowId = cursor.getLong(idIndex);
                            String descriptor = cursor.getString(descriptorIndex);
                            String controllerName = cursor.getString(controllerNameIndex);
                            String inputKey = cursor.getString(inputKeyIndex);
                            String inputLabel = cursor.getString(inputLabelIndex);
                            String tagId = cursor.getString(tagIdIndex);
                            // SQLite stores the flag as an integer, and any nonzero value reads as
                            // true: 1 gives true, 0 gives false.
                            boolean enabled = cursor.getInt(enabledIndex) != 0;
                            long createdAt = cursor.getLong(createdAtIndex);
                            // isNull is tested first so a missing mode reaches toActivationMode as
                            // null, not as whatever getString returns for NULL.
                            String activationMode = cursor.isNull(activationModeIndex) ? null : cursor.getString(activationModeIndex);
                            ((TypeConverters) mappingDao.converters).getClass();
                            // The cast and getClass above only confirm that converters is a
                            // non-null TypeConverters; the conversion itself is a static call.
                            ActivationMode mode = TypeConverters.toActivationMode(activationMode);
                            result = new ControllerBinding(rowId, descriptor, controllerName, inputKey, inputLabel, tagId, enabled, createdAt, mode);
                        }
                    } finally {
                        // Both steps run even when a lookup or conversion throws, and the released
                        // query must not be used again.
                        cursor.close();
                        query.release();
                    }
                    return result;
                }
            case 1:
                {
                    ControllerMappingDao mappingDao = (ControllerMappingDao) this.dao;
                    Cursor cursor = DBUtil.query((AppDatabase_Impl) mappingDao.db, (RoomSQLiteQuery) argument, false, null);
                    ArrayList list;
                    try {
                        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int descriptorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "controllerDescriptor");
                        int controllerNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "controllerName");
                        int inputKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "inputKey");
                        int inputLabelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "inputLabel");
                        int tagIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tagId");
                        int enabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enabled");
                        int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                        int activationModeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "activationMode");
                        // Presized to the row count; a query with no rows returns an empty list,
                        // not null.
                        list = new ArrayList<>(cursor.getCount());
                        // moveToNext starts from the position before the first row, so every row
                        // is visited once, in cursor order.
                        while (cursor.moveToNext()) {
                            long rowId = cursor.getLong(idIndex);
                            String descriptor = cursor.getString(descriptorIndex);
                            String controllerName = cursor.getString(controllerNameIndex);
                            String inputKey = cursor.getString(inputKeyIndex);
                            String inputLabel = cursor.getString(inputLabelIndex);
                            String tagId = cursor.getString(tagIdIndex);
                            boolean enabled = cursor.getInt(enabledIndex) != 0;
                            long createdAt = cursor.getLong(createdAtIndex);
                            String activationMode = cursor.isNull(activationModeIndex) ? null : cursor.getString(activationModeIndex);
                            ((TypeConverters) mappingDao.converters).getClass();
                            ActivationMode mode = TypeConverters.toActivationMode(activationMode);
                            list.add(new ControllerBinding(rowId, descriptor, controllerName, inputKey, inputLabel, tagId, enabled, createdAt, mode));
                        }
                    } finally {
                        // Only the cursor is closed, because the query stays acquired for
                        // finalize.
                        cursor.close();
                    }
                    return list;
                }
            default:
                {
                    TapHistoryDao tapHistoryDao = (TapHistoryDao) this.dao;
                    RoomDatabase db = tapHistoryDao.db;
                    // Without setTransactionSuccessful, endTransaction rolls back, so an exception
                    // from the insert leaves no row behind.
                    db.beginTransaction();
                    Long rowId;
                    try {
                        // The new row id, boxed as a Long, becomes the result of call.
                        rowId = tapHistoryDao.insertAdapter.insertAndReturnId((TapHistoryEntity) argument);
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                    return rowId;
                }
        }
    }

    // The list query is observed, so its query is released only when this callable is collected
    @Override
    public void finalize() throws Throwable {
        // Ids other than 1 hold no query after call returns, so they only defer to
        // Object.finalize.
        switch (id) {
            case 1:
                ((RoomSQLiteQuery) argument).release();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
