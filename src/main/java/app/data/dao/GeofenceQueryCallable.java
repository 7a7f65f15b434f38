/*
 * Maps Geofence rows from a Room query into Geofence objects for AppDao, choosing by id: ids 0 and
 * 1 return every row as a list, and any other id returns the first row or null. All three branches
 * resolve the same eleven columns by name, keep a NULL leaveTagId or lastFiredAt as null, and
 * convert transition through TypeConverters. Id 0 leaves the query acquired for finalize to
 * release, while the other branches release it inside call. AppDao.enabledList uses id 1.
 */
package app.data.dao;

import android.database.Cursor;

import app.data.converters.TypeConverters;

import com.obvera.taprelay.data.local.AppDatabase_Impl;

import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;

import selriRen.Geofence;
import selriRen.TransitionType;

public final class GeofenceQueryCallable implements Callable<Object> {
    /**
     * Picks the branch in call and decides whether finalize releases query.
     */
    public final int id;
    /**
     * db and converters are cast from this AppDao, so it must be one built from the database
     * constructor.
     */
    public final AppDao dao;
    /**
     * Released by call for ids other than 0, and by finalize for id 0.
     */
    public final RoomSQLiteQuery query;

    public GeofenceQueryCallable(AppDao dao, RoomSQLiteQuery query, int id) {
        this.id = id;
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() {
        switch (this.id) {
            case 0:
                {
                    AppDao appDao = this.dao;
                    // The cursor is read directly, with no copy and no cancellation signal, and
                    // this branch does not release the query.
                    Cursor cursor = DBUtil.query((AppDatabase_Impl) appDao.db, this.query, false, null);
                    ArrayList list;
                    try {
                        // Indexes are resolved by name once, before the loop, so rows are read by
                        // position whatever the SELECT column order. A missing column throws here
                        // before any row is read, and the finally still closes the cursor.
                        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                        int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
                        int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
                        int radiusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "radiusMeters");
                        int transitionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transition");
                        int tagIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tagId");
                        int leaveTagIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "leaveTagId");
                        int enabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enabled");
                        int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                        int lastFiredAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastFiredAt");
                        // Presized to the row count; a query with no rows returns an empty list,
                        // not null.
                        list = new ArrayList<>(cursor.getCount());
                        // moveToNext starts from the position before the first row, so every row
                        // is visited once, in cursor order.
                        while (cursor.moveToNext()) {
                            long rowId = cursor.getLong(idIndex);
                            String name = cursor.getString(nameIndex);
                            double latitude = cursor.getDouble(latitudeIndex);
                            double longitude = cursor.getDouble(longitudeIndex);
                            // The radius is narrowed to float, which keeps only about seven
                            // significant digits, so a stored 100.123456789 reads back as about
                            // 100.12346.
                            float radius = cursor.getFloat(radiusIndex);
                            String transitionName = cursor.getString(transitionIndex);
                            ((TypeConverters) appDao.converters).getClass();
                            // The cast and getClass above only confirm that converters is a
                            // non-null TypeConverters before the static conversion. Unlike
                            // leaveTagId, transition has no isNull check, so whatever getString
                            // returns goes straight to toTransitionType.
                            TransitionType transition = TypeConverters.toTransitionType(transitionName);
                            String tagId = cursor.getString(tagIdIndex);
                            // leaveTagId is optional and a NULL column becomes null, while tagId
                            // is read without that check.
                            String leaveTagId = cursor.isNull(leaveTagIdIndex) ? null : cursor.getString(leaveTagIdIndex);
                            // Any nonzero integer reads as true: 1 gives true, 0 gives false.
                            boolean enabled = cursor.getInt(enabledIndex) != 0;
                            long createdAt = cursor.getLong(createdAtIndex);
                            // Testing isNull first keeps a never-fired trigger as null rather than
                            // a number from getLong, so a stored 0 and NULL stay distinct.
                            Long lastFiredAt = cursor.isNull(lastFiredAtIndex) ? null : Long.valueOf(cursor.getLong(lastFiredAtIndex));
                            list.add(new Geofence(rowId, name, latitude, longitude, radius, transition, tagId, leaveTagId, enabled, createdAt, lastFiredAt));
                        }
                    } finally {
                        // Only the cursor is closed here, and finalize releases the query for id
                        // 0.
                        cursor.close();
                    }
                    return list;
                }
            case 1:
                {
                    AppDao appDao = this.dao;
                    AppDatabase_Impl db = (AppDatabase_Impl) appDao.db;
                    RoomSQLiteQuery query = this.query;
                    // Same mapping as id 0, but this branch owns a one-shot query and releases it
                    // in the finally below.
                    Cursor cursor = DBUtil.query(db, query, false, null);
                    ArrayList list;
                    try {
                        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                        int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
                        int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
                        int radiusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "radiusMeters");
                        int transitionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transition");
                        int tagIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tagId");
                        int leaveTagIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "leaveTagId");
                        int enabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enabled");
                        int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                        int lastFiredAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastFiredAt");
                        list = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            long rowId = cursor.getLong(idIndex);
                            String name = cursor.getString(nameIndex);
                            double latitude = cursor.getDouble(latitudeIndex);
                            double longitude = cursor.getDouble(longitudeIndex);
                            float radius = cursor.getFloat(radiusIndex);
                            String transitionName = cursor.getString(transitionIndex);
                            ((TypeConverters) appDao.converters).getClass();
                            TransitionType transition = TypeConverters.toTransitionType(transitionName);
                            String tagId = cursor.getString(tagIdIndex);
                            String leaveTagId = cursor.isNull(leaveTagIdIndex) ? null : cursor.getString(leaveTagIdIndex);
                            boolean enabled = cursor.getInt(enabledIndex) != 0;
                            long createdAt = cursor.getLong(createdAtIndex);
                            Long lastFiredAt = cursor.isNull(lastFiredAtIndex) ? null : Long.valueOf(cursor.getLong(lastFiredAtIndex));
                            list.add(new Geofence(rowId, name, latitude, longitude, radius, transition, tagId, leaveTagId, enabled, createdAt, lastFiredAt));
                        }
                    } finally {
                        cursor.close();
                        // Releasing in finally returns the query to Room's pool even when a lookup
                        // or conversion throws, and this callable must not run it afterwards.
                        query.release();
                    }
                    return list;
                }
            default:
                {
                    AppDao appDao = this.dao;
                    AppDatabase_Impl db = (AppDatabase_Impl) appDao.db;
                    RoomSQLiteQuery query = this.query;
                    Cursor cursor = DBUtil.query(db, query, false, null);
                    Object result;
                    try {
                        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                        int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
                        int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
                        int radiusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "radiusMeters");
                        int transitionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transition");
                        int tagIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tagId");
                        int leaveTagIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "leaveTagId");
                        int enabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enabled");
                        int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                        int lastFiredAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastFiredAt");
                        // Null is returned when the query matches no row.
                        result = null;
                        // Only the first row is mapped, and any further rows are ignored.
                        if (cursor.moveToFirst()) {
                            long rowId = cursor.getLong(idIndex);
                            String name = cursor.getString(nameIndex);
                            double latitude = cursor.getDouble(latitudeIndex);
                            double longitude = cursor.getDouble(longitudeIndex);
                            float radius = cursor.getFloat(radiusIndex);
                            String transitionName = cursor.getString(transitionIndex);
                            ((TypeConverters) appDao.converters).getClass();
                            TransitionType transition = TypeConverters.toTransitionType(transitionName);
                            String tagId = cursor.getString(tagIdIndex);
                            String leaveTagId = cursor.isNull(leaveTagIdIndex) ? null : cursor.getString(leaveTagIdIndex);
                            boolean enabled = cursor.getInt(enabledIndex) != 0;
                            long createdAt = cursor.getLong(createdAtIndex);
                            // Same NULL rule as the list branches, written as an if: a stored 0
                            // gives 0L and a NULL gives null.
                            Long lastFiredAt = null;
                            if (!cursor.isNull(lastFiredAtIndex)) {
                                lastFiredAt = cursor.getLong(lastFiredAtIndex);
                            }
                            result = new Geofence(rowId, name, latitude, longitude, radius, transition, tagId, leaveTagId, enabled, createdAt, lastFiredAt);
                        }
                    } finally {
                        cursor.close();
                        query.release();
                    }
                    return result;
                }
        }
    }

    // The observed list query is released only when this callable is collected
    @Override
    public void finalize() throws Throwable {
        // Only id 0 still holds its query at this point. The other ids released theirs in call and
        // fall through to Object.finalize.
        switch (id) {
            case 0:
                query.release();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
