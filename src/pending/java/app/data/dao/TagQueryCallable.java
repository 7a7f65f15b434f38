package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import app.data.converters.TypeConverters;

import db.DbHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import model.ActionType;
import model.ActivationMode;
import model.TargetType;

import selriRen.TagEntity;

import TaskLib.CursorHelper;

/**
 * Runs the DAO's tag SELECT and maps rows to TagEntity objects. The variant decides whether one
 * entity or a list comes back, and which code releases roomQuery.
 */
public final class TagQueryCallable implements Callable {
    // 0: all rows, query released after reading; 1: first row only; 2: all rows, query released on finalize
    public final int variant;
    public final TagDao tagDao;
    public final RoomSQLiteQuery roomQuery;

    public TagQueryCallable(TagDao tagDao, RoomSQLiteQuery roomQuery, int variant) {
        this.variant = variant;
        this.tagDao = tagDao;
        this.roomQuery = roomQuery;
    }

    /**
     * Used only for variant 1. Returns the first row as a TagEntity, or null when the result is
     * empty; any further rows are ignored.
     */
    private final Object loadSingleTag() {
        RoomSQLiteQuery roomQuery = this.roomQuery;
        Cursor query = DbHelper.query(this.tagDao.database, roomQuery);
        try {
            // Indexes are looked up by column name once, before any row is read, so the column
            // order of the SELECT does not matter here.
            int columnIndex = CursorHelper.getColumnIndex(query, "tagId");
            int columnIndex2 = CursorHelper.getColumnIndex(query, "friendlyName");
            int columnIndex3 = CursorHelper.getColumnIndex(query, "iconKey");
            int columnIndex4 = CursorHelper.getColumnIndex(query, "providerId");
            int columnIndex5 = CursorHelper.getColumnIndex(query, "deviceId");
            int columnIndex6 = CursorHelper.getColumnIndex(query, "deviceSku");
            int columnIndex7 = CursorHelper.getColumnIndex(query, "actionType");
            int columnIndex8 = CursorHelper.getColumnIndex(query, "targetType");
            int columnIndex9 = CursorHelper.getColumnIndex(query, "brightnessPercent");
            int columnIndex10 = CursorHelper.getColumnIndex(query, "colorRgb");
            int columnIndex11 = CursorHelper.getColumnIndex(query, "additionalTargets");
            int columnIndex12 = CursorHelper.getColumnIndex(query, "enabled");
            int columnIndex13 = CursorHelper.getColumnIndex(query, "lastKnownState");
            int columnIndex14 = CursorHelper.getColumnIndex(query, "createdAt");
            int columnIndex15 = CursorHelper.getColumnIndex(query, "modifiedAt");
            int columnIndex16 = CursorHelper.getColumnIndex(query, "lastTriggeredAt");
            int columnIndex17 = CursorHelper.getColumnIndex(query, "timeConditionEnabled");
            int columnIndex18 = CursorHelper.getColumnIndex(query, "startHour");
            int columnIndex19 = CursorHelper.getColumnIndex(query, "startMinute");
            int columnIndex20 = CursorHelper.getColumnIndex(query, "endHour");
            int columnIndex21 = CursorHelper.getColumnIndex(query, "endMinute");
            int columnIndex22 = CursorHelper.getColumnIndex(query, "offActionType");
            int columnIndex23 = CursorHelper.getColumnIndex(query, "fanLevel");
            int columnIndex24 = CursorHelper.getColumnIndex(query, "activationMode");
            int columnIndex25 = CursorHelper.getColumnIndex(query, "fennoLinItemId");
            int columnIndex26 = CursorHelper.getColumnIndex(query, "fennoLinItemName");
            int columnIndex27 = CursorHelper.getColumnIndex(query, "fennoLinAmount");
            int columnIndex28 = CursorHelper.getColumnIndex(query, "fennoLinUnit");
            int columnIndex29 = CursorHelper.getColumnIndex(query, "webhookUrl");
            int columnIndex30 = CursorHelper.getColumnIndex(query, "webhookMethod");
            int columnIndex31 = CursorHelper.getColumnIndex(query, "webhookHeadersJson");
            int columnIndex32 = CursorHelper.getColumnIndex(query, "webhookBody");
            int columnIndex33 = CursorHelper.getColumnIndex(query, "webhookSecretHeader");
            int columnIndex34 = CursorHelper.getColumnIndex(query, "actionChainJson");
            TagEntity tagEntity = null;
            // moveToFirst returns false on an empty result, which leaves tagEntity null.
            if (query.moveToFirst()) {
                String string = query.getString(columnIndex);
                String string2 = query.getString(columnIndex2);
                String string3 = query.getString(columnIndex3);
                String string4 = query.getString(columnIndex4);
                String string5 = query.getString(columnIndex5);
                String string6 = query.getString(columnIndex6);
                String string7 = query.getString(columnIndex7);
                ActionType actionType = TypeConverters.toActionType(string7);
                String string8 = query.getString(columnIndex8);
                TargetType targetType = TypeConverters.toTargetType(string8);
                // The isNull check keeps a SQL NULL as a null Integer. getInt alone cannot report
                // NULL and would hand back a number instead.
                Integer valueOf = query.isNull(columnIndex9) ? null : Integer.valueOf(query.getInt(columnIndex9));
                Integer valueOf2 = query.isNull(columnIndex10) ? null : Integer.valueOf(query.getInt(columnIndex10));
                String string9 = query.getString(columnIndex11);
                List tagTargets = TypeConverters.toTagTargets(string9);
                // SQLite has no boolean type, so any nonzero stored value counts as true: 1 or 2
                // gives true, 0 gives false.
                boolean z = query.getInt(columnIndex12) != 0;
                int i = query.getInt(columnIndex13);
                long j = query.getLong(columnIndex14);
                long j2 = query.getLong(columnIndex15);
                Long valueOf3 = query.isNull(columnIndex16) ? null : Long.valueOf(query.getLong(columnIndex16));
                boolean z2 = query.getInt(columnIndex17) != 0;
                Integer valueOf4 = query.isNull(columnIndex18) ? null : Integer.valueOf(query.getInt(columnIndex18));
                Integer valueOf5 = query.isNull(columnIndex19) ? null : Integer.valueOf(query.getInt(columnIndex19));
                Integer valueOf6 = query.isNull(columnIndex20) ? null : Integer.valueOf(query.getInt(columnIndex20));
                Integer valueOf7 = query.isNull(columnIndex21) ? null : Integer.valueOf(query.getInt(columnIndex21));
                String string10 = query.isNull(columnIndex22) ? null : query.getString(columnIndex22);
                // The converter runs only for a non-null offActionType, so a missing off action
                // stays null.
                ActionType actionType2 = string10 == null ? null : TypeConverters.toActionType(string10);
                String string11 = query.isNull(columnIndex23) ? null : query.getString(columnIndex23);
                String string12 = query.isNull(columnIndex24) ? null : query.getString(columnIndex24);
                // Unlike offActionType, a NULL activationMode is still passed to the converter,
                // which decides what null maps to.
                ActivationMode activationMode = TypeConverters.toActivationMode(string12);
                Long valueOf8 = query.isNull(columnIndex25) ? null : Long.valueOf(query.getLong(columnIndex25));
                String string13 = query.isNull(columnIndex26) ? null : query.getString(columnIndex26);
                String string14 = query.isNull(columnIndex27) ? null : query.getString(columnIndex27);
                String string15 = query.isNull(columnIndex28) ? null : query.getString(columnIndex28);
                String string16 = query.isNull(columnIndex29) ? null : query.getString(columnIndex29);
                String string17 = query.isNull(columnIndex30) ? null : query.getString(columnIndex30);
                String string18 = query.isNull(columnIndex31) ? null : query.getString(columnIndex31);
                String string19 = query.isNull(columnIndex32) ? null : query.getString(columnIndex32);
                String string20 = query.isNull(columnIndex33) ? null : query.getString(columnIndex33);
                String string21 = query.isNull(columnIndex34) ? null : query.getString(columnIndex34);
                // Arguments are positional and many neighbours are Strings, so a reordering would
                // still compile but fill the wrong fields. Keep this order in step with the
                // TagEntity constructor and with the loop in call().
                tagEntity = new TagEntity(string, string2, string3, string4, string5, string6, actionType, targetType, valueOf, valueOf2, tagTargets, z, i, j, j2, valueOf3, z2, valueOf4, valueOf5, valueOf6, valueOf7, actionType2, string11, activationMode, valueOf8, string13, string14, string15, string16, string17, string18, string19, string20, string21);
            }
            return tagEntity;
        } finally {
            query.close();
            this.roomQuery.release();
        }
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        if (this.variant == 1) {
            return loadSingleTag();
        }
        RoomSQLiteQuery roomQuery = this.roomQuery;
        Cursor query = DbHelper.query(this.tagDao.database, roomQuery);
        try {
            int columnIndex = CursorHelper.getColumnIndex(query, "tagId");
            int columnIndex2 = CursorHelper.getColumnIndex(query, "friendlyName");
            int columnIndex3 = CursorHelper.getColumnIndex(query, "iconKey");
            int columnIndex4 = CursorHelper.getColumnIndex(query, "providerId");
            int columnIndex5 = CursorHelper.getColumnIndex(query, "deviceId");
            int columnIndex6 = CursorHelper.getColumnIndex(query, "deviceSku");
            int columnIndex7 = CursorHelper.getColumnIndex(query, "actionType");
            int columnIndex8 = CursorHelper.getColumnIndex(query, "targetType");
            int columnIndex9 = CursorHelper.getColumnIndex(query, "brightnessPercent");
            int columnIndex10 = CursorHelper.getColumnIndex(query, "colorRgb");
            int columnIndex11 = CursorHelper.getColumnIndex(query, "additionalTargets");
            int columnIndex12 = CursorHelper.getColumnIndex(query, "enabled");
            int columnIndex13 = CursorHelper.getColumnIndex(query, "lastKnownState");
            int columnIndex14 = CursorHelper.getColumnIndex(query, "createdAt");
            int columnIndex15 = CursorHelper.getColumnIndex(query, "modifiedAt");
            int columnIndex16 = CursorHelper.getColumnIndex(query, "lastTriggeredAt");
            int columnIndex17 = CursorHelper.getColumnIndex(query, "timeConditionEnabled");
            int columnIndex18 = CursorHelper.getColumnIndex(query, "startHour");
            int columnIndex19 = CursorHelper.getColumnIndex(query, "startMinute");
            int columnIndex20 = CursorHelper.getColumnIndex(query, "endHour");
            int columnIndex21 = CursorHelper.getColumnIndex(query, "endMinute");
            int columnIndex22 = CursorHelper.getColumnIndex(query, "offActionType");
            int columnIndex23 = CursorHelper.getColumnIndex(query, "fanLevel");
            int columnIndex24 = CursorHelper.getColumnIndex(query, "activationMode");
            int columnIndex25 = CursorHelper.getColumnIndex(query, "fennoLinItemId");
            int columnIndex26 = CursorHelper.getColumnIndex(query, "fennoLinItemName");
            int columnIndex27 = CursorHelper.getColumnIndex(query, "fennoLinAmount");
            int columnIndex28 = CursorHelper.getColumnIndex(query, "fennoLinUnit");
            int columnIndex29 = CursorHelper.getColumnIndex(query, "webhookUrl");
            int columnIndex30 = CursorHelper.getColumnIndex(query, "webhookMethod");
            int columnIndex31 = CursorHelper.getColumnIndex(query, "webhookHeadersJson");
            int columnIndex32 = CursorHelper.getColumnIndex(query, "webhookBody");
            int columnIndex33 = CursorHelper.getColumnIndex(query, "webhookSecretHeader");
            int columnIndex34 = CursorHelper.getColumnIndex(query, "actionChainJson");
            // Sized to the row count up front. An empty result yields an empty list, never null.
            ArrayList arrayList = new ArrayList(query.getCount());
            // A fresh cursor sits before the first row, so moveToNext visits row 0 first and
            // returns false once the rows run out.
            while (query.moveToNext()) {
                String string = query.getString(columnIndex);
                String string2 = query.getString(columnIndex2);
                String string3 = query.getString(columnIndex3);
                String string4 = query.getString(columnIndex4);
                String string5 = query.getString(columnIndex5);
                String string6 = query.getString(columnIndex6);
                String string7 = query.getString(columnIndex7);
                ActionType actionType = TypeConverters.toActionType(string7);
                String string8 = query.getString(columnIndex8);
                TargetType targetType = TypeConverters.toTargetType(string8);
                Integer valueOf = query.isNull(columnIndex9) ? null : Integer.valueOf(query.getInt(columnIndex9));
                Integer valueOf2 = query.isNull(columnIndex10) ? null : Integer.valueOf(query.getInt(columnIndex10));
                String string9 = query.getString(columnIndex11);
                List tagTargets = TypeConverters.toTagTargets(string9);
                boolean z = query.getInt(columnIndex12) != 0;
                int i = query.getInt(columnIndex13);
                long j = query.getLong(columnIndex14);
                long j2 = query.getLong(columnIndex15);
                Long valueOf3 = query.isNull(columnIndex16) ? null : Long.valueOf(query.getLong(columnIndex16));
                boolean z2 = query.getInt(columnIndex17) != 0;
                Integer valueOf4 = query.isNull(columnIndex18) ? null : Integer.valueOf(query.getInt(columnIndex18));
                Integer valueOf5 = query.isNull(columnIndex19) ? null : Integer.valueOf(query.getInt(columnIndex19));
                Integer valueOf6 = query.isNull(columnIndex20) ? null : Integer.valueOf(query.getInt(columnIndex20));
                Integer valueOf7 = query.isNull(columnIndex21) ? null : Integer.valueOf(query.getInt(columnIndex21));
                String string10 = query.isNull(columnIndex22) ? null : query.getString(columnIndex22);
                ActionType actionType2 = string10 == null ? null : TypeConverters.toActionType(string10);
                String string11 = query.isNull(columnIndex23) ? null : query.getString(columnIndex23);
                String string12 = query.isNull(columnIndex24) ? null : query.getString(columnIndex24);
                ActivationMode activationMode = TypeConverters.toActivationMode(string12);
                Long valueOf8 = query.isNull(columnIndex25) ? null : Long.valueOf(query.getLong(columnIndex25));
                String string13 = query.isNull(columnIndex26) ? null : query.getString(columnIndex26);
                String string14 = query.isNull(columnIndex27) ? null : query.getString(columnIndex27);
                String string15 = query.isNull(columnIndex28) ? null : query.getString(columnIndex28);
                String string16 = query.isNull(columnIndex29) ? null : query.getString(columnIndex29);
                String string17 = query.isNull(columnIndex30) ? null : query.getString(columnIndex30);
                String string18 = query.isNull(columnIndex31) ? null : query.getString(columnIndex31);
                String string19 = query.isNull(columnIndex32) ? null : query.getString(columnIndex32);
                String string20 = query.isNull(columnIndex33) ? null : query.getString(columnIndex33);
                String string21 = query.isNull(columnIndex34) ? null : query.getString(columnIndex34);
                // Same column-to-argument mapping as loadSingleTag. A change to one must be made
                // in both.
                arrayList.add(new TagEntity(string, string2, string3, string4, string5, string6, actionType, targetType, valueOf, valueOf2, tagTargets, z, i, j, j2, valueOf3, z2, valueOf4, valueOf5, valueOf6, valueOf7, actionType2, string11, activationMode, valueOf8, string13, string14, string15, string16, string17, string18, string19, string20, string21));
            }
            return arrayList;
        } finally {
            // The cursor is closed on every path, but only variant 0 releases the query here.
            // Variant 2 keeps it so call() can run again, and frees it in finalize().
            query.close();
            if (this.variant == 0) {
                roomQuery.release();
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        switch (this.variant) {
            case 2:
                this.roomQuery.release();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
