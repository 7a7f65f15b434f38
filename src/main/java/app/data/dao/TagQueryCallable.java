/*
 * Runs a Room query for tag rows on the calling thread and maps each row into a TagEntity, in one
 * of three modes chosen by the variant field. call() either hands off to loadSingleTag(), which
 * returns the first matching entity or null, or walks every row itself and returns a list. Both
 * paths resolve all 34 column indices by name before reading. Both convert text columns into
 * ActionType, TargetType, ActivationMode and a target list through TypeConverters, and close the
 * cursor in a finally block. The variants differ in when the RoomSQLiteQuery is released: in the
 * read's finally block, or from finalize().
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import app.data.converters.TypeConverters;

import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.model.ActionType;
import app.model.ActivationMode;
import app.model.TargetType;

import selriRen.TagEntity;

import androidx.room.util.CursorUtil;

/**
 * In variants 0 and 1 each call() ends by releasing roomQuery, so a second call() would run a
 * released query. Variant 2 never releases it during call(), so repeated calls rerun the same
 * query with the same bound arguments.
 */
public final class TagQueryCallable implements Callable {
    // 0: all rows, query released after reading; 1: first row only; 2: all rows, query released on finalize
    public final int variant;
    /**
     * Supplies the database the query runs against; only its database field is read here.
     */
    public final TagDao tagDao;
    /**
     * Holds the SQL and its bound arguments; this callable releases it at the point that variant
     * selects.
     */
    public final RoomSQLiteQuery roomQuery;

    /**
     * Arguments are stored unchecked. Any variant other than 0, 1 or 2 takes the list path and is
     * released neither in call() nor in finalize().
     */
    public TagQueryCallable(TagDao tagDao, RoomSQLiteQuery roomQuery, int variant) {
        this.variant = variant;
        this.tagDao = tagDao;
        this.roomQuery = roomQuery;
    }

    /**
     * moveToFirst() positions on row 0 only if it exists. A query matching several tags therefore
     * returns just the first in the query's order and ignores the rest, and with no rows the
     * result stays null.
     */
    private final Object loadSingleTag() {
        RoomSQLiteQuery roomQuery = this.roomQuery;
        // Runs the query without copying the result into memory and without a cancellation signal;
        // the cursor stays open until the finally block.
        Cursor query = DBUtil.query(this.tagDao.database, roomQuery, false, null);
        try {
            // All indices are resolved before any row is read. A column missing from the result
            // fails here with an exception, before any entity is built, and the finally block
            // still closes the cursor and releases the query.
            int columnIndex = CursorUtil.getColumnIndexOrThrow(query, "tagId");
            int columnIndex2 = CursorUtil.getColumnIndexOrThrow(query, "friendlyName");
            int columnIndex3 = CursorUtil.getColumnIndexOrThrow(query, "iconKey");
            int columnIndex4 = CursorUtil.getColumnIndexOrThrow(query, "providerId");
            int columnIndex5 = CursorUtil.getColumnIndexOrThrow(query, "deviceId");
            int columnIndex6 = CursorUtil.getColumnIndexOrThrow(query, "deviceSku");
            int columnIndex7 = CursorUtil.getColumnIndexOrThrow(query, "actionType");
            int columnIndex8 = CursorUtil.getColumnIndexOrThrow(query, "targetType");
            int columnIndex9 = CursorUtil.getColumnIndexOrThrow(query, "brightnessPercent");
            int columnIndex10 = CursorUtil.getColumnIndexOrThrow(query, "colorRgb");
            int columnIndex11 = CursorUtil.getColumnIndexOrThrow(query, "additionalTargets");
            int columnIndex12 = CursorUtil.getColumnIndexOrThrow(query, "enabled");
            int columnIndex13 = CursorUtil.getColumnIndexOrThrow(query, "lastKnownState");
            int columnIndex14 = CursorUtil.getColumnIndexOrThrow(query, "createdAt");
            int columnIndex15 = CursorUtil.getColumnIndexOrThrow(query, "modifiedAt");
            int columnIndex16 = CursorUtil.getColumnIndexOrThrow(query, "lastTriggeredAt");
            int columnIndex17 = CursorUtil.getColumnIndexOrThrow(query, "timeConditionEnabled");
            int columnIndex18 = CursorUtil.getColumnIndexOrThrow(query, "startHour");
            int columnIndex19 = CursorUtil.getColumnIndexOrThrow(query, "startMinute");
            int columnIndex20 = CursorUtil.getColumnIndexOrThrow(query, "endHour");
            int columnIndex21 = CursorUtil.getColumnIndexOrThrow(query, "endMinute");
            int columnIndex22 = CursorUtil.getColumnIndexOrThrow(query, "offActionType");
            int columnIndex23 = CursorUtil.getColumnIndexOrThrow(query, "fanLevel");
            int columnIndex24 = CursorUtil.getColumnIndexOrThrow(query, "activationMode");
            int columnIndex25 = CursorUtil.getColumnIndexOrThrow(query, "fennoLinItemId");
            int columnIndex26 = CursorUtil.getColumnIndexOrThrow(query, "fennoLinItemName");
            int columnIndex27 = CursorUtil.getColumnIndexOrThrow(query, "fennoLinAmount");
            int columnIndex28 = CursorUtil.getColumnIndexOrThrow(query, "fennoLinUnit");
            int columnIndex29 = CursorUtil.getColumnIndexOrThrow(query, "webhookUrl");
            int columnIndex30 = CursorUtil.getColumnIndexOrThrow(query, "webhookMethod");
            int columnIndex31 = CursorUtil.getColumnIndexOrThrow(query, "webhookHeadersJson");
            int columnIndex32 = CursorUtil.getColumnIndexOrThrow(query, "webhookBody");
            int columnIndex33 = CursorUtil.getColumnIndexOrThrow(query, "webhookSecretHeader");
            int columnIndex34 = CursorUtil.getColumnIndexOrThrow(query, "actionChainJson");
            TagEntity tagEntity = null;
            if (query.moveToFirst()) {
                // Columns tagId through targetType, and additionalTargets, are read without an
                // isNull check. On an Android cursor, getString on a SQL NULL gives null, which is
                // passed on as-is, including into the converters.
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
                // Nullable integer columns are checked with isNull first because getInt returns 0
                // for NULL. For example, a NULL brightnessPercent becomes null here rather than 0,
                // keeping "not set" distinct from zero.
                Integer valueOf = query.isNull(columnIndex9) ? null : Integer.valueOf(query.getInt(columnIndex9));
                Integer valueOf2 = query.isNull(columnIndex10) ? null : Integer.valueOf(query.getInt(columnIndex10));
                String string9 = query.getString(columnIndex11);
                List tagTargets = TypeConverters.toTagTargets(string9);
                // Booleans are stored as integers and any nonzero value counts as true: 1 or 5
                // give true, 0 gives false, and a NULL reads as 0 and so as false.
                boolean z = query.getInt(columnIndex12) != 0;
                // lastKnownState, createdAt and modifiedAt have no null check, so NULL in any of
                // them becomes 0.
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
                // offActionType is converted only when present, so a NULL column yields a null
                // ActionType without calling the converter. actionType above always goes through
                // the converter.
                ActionType actionType2 = string10 == null ? null : TypeConverters.toActionType(string10);
                String string11 = query.isNull(columnIndex23) ? null : query.getString(columnIndex23);
                String string12 = query.isNull(columnIndex24) ? null : query.getString(columnIndex24);
                // activationMode is passed to the converter even when the column is NULL, so the
                // converter decides what a missing mode maps to.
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
                // Arguments are positional and must stay in the order of TagEntity's constructor
                // parameters, which follows the column list above. A new column needs an index
                // lookup, a read and an argument in the matching position, in both this method and
                // call().
                tagEntity = new TagEntity(string, string2, string3, string4, string5, string6, actionType, targetType, valueOf, valueOf2, tagTargets, z, i, j, j2, valueOf3, z2, valueOf4, valueOf5, valueOf6, valueOf7, actionType2, string11, activationMode, valueOf8, string13, string14, string15, string16, string17, string18, string19, string20, string21);
            }
            return tagEntity;
        } finally {
            // Cleanup runs whether mapping succeeded or threw. The query is released
            // unconditionally here, which is why variant 1 gives up its query after one use.
            query.close();
            this.roomQuery.release();
        }
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Variant 1 delegates entirely, including its own cleanup; every other variant continues
        // to the list path below.
        if (this.variant == 1) {
            return loadSingleTag();
        }
        RoomSQLiteQuery roomQuery = this.roomQuery;
        Cursor query = DBUtil.query(this.tagDao.database, roomQuery, false, null);
        try {
            int columnIndex = CursorUtil.getColumnIndexOrThrow(query, "tagId");
            int columnIndex2 = CursorUtil.getColumnIndexOrThrow(query, "friendlyName");
            int columnIndex3 = CursorUtil.getColumnIndexOrThrow(query, "iconKey");
            int columnIndex4 = CursorUtil.getColumnIndexOrThrow(query, "providerId");
            int columnIndex5 = CursorUtil.getColumnIndexOrThrow(query, "deviceId");
            int columnIndex6 = CursorUtil.getColumnIndexOrThrow(query, "deviceSku");
            int columnIndex7 = CursorUtil.getColumnIndexOrThrow(query, "actionType");
            int columnIndex8 = CursorUtil.getColumnIndexOrThrow(query, "targetType");
            int columnIndex9 = CursorUtil.getColumnIndexOrThrow(query, "brightnessPercent");
            int columnIndex10 = CursorUtil.getColumnIndexOrThrow(query, "colorRgb");
            int columnIndex11 = CursorUtil.getColumnIndexOrThrow(query, "additionalTargets");
            int columnIndex12 = CursorUtil.getColumnIndexOrThrow(query, "enabled");
            int columnIndex13 = CursorUtil.getColumnIndexOrThrow(query, "lastKnownState");
            int columnIndex14 = CursorUtil.getColumnIndexOrThrow(query, "createdAt");
            int columnIndex15 = CursorUtil.getColumnIndexOrThrow(query, "modifiedAt");
            int columnIndex16 = CursorUtil.getColumnIndexOrThrow(query, "lastTriggeredAt");
            int columnIndex17 = CursorUtil.getColumnIndexOrThrow(query, "timeConditionEnabled");
            int columnIndex18 = CursorUtil.getColumnIndexOrThrow(query, "startHour");
            int columnIndex19 = CursorUtil.getColumnIndexOrThrow(query, "startMinute");
            int columnIndex20 = CursorUtil.getColumnIndexOrThrow(query, "endHour");
            int columnIndex21 = CursorUtil.getColumnIndexOrThrow(query, "endMinute");
            int columnIndex22 = CursorUtil.getColumnIndexOrThrow(query, "offActionType");
            int columnIndex23 = CursorUtil.getColumnIndexOrThrow(query, "fanLevel");
            int columnIndex24 = CursorUtil.getColumnIndexOrThrow(query, "activationMode");
            int columnIndex25 = CursorUtil.getColumnIndexOrThrow(query, "fennoLinItemId");
            int columnIndex26 = CursorUtil.getColumnIndexOrThrow(query, "fennoLinItemName");
            int columnIndex27 = CursorUtil.getColumnIndexOrThrow(query, "fennoLinAmount");
            int columnIndex28 = CursorUtil.getColumnIndexOrThrow(query, "fennoLinUnit");
            int columnIndex29 = CursorUtil.getColumnIndexOrThrow(query, "webhookUrl");
            int columnIndex30 = CursorUtil.getColumnIndexOrThrow(query, "webhookMethod");
            int columnIndex31 = CursorUtil.getColumnIndexOrThrow(query, "webhookHeadersJson");
            int columnIndex32 = CursorUtil.getColumnIndexOrThrow(query, "webhookBody");
            int columnIndex33 = CursorUtil.getColumnIndexOrThrow(query, "webhookSecretHeader");
            int columnIndex34 = CursorUtil.getColumnIndexOrThrow(query, "actionChainJson");
            // Presized to the cursor's row count. A query with no rows returns this empty list,
            // never null, unlike loadSingleTag().
            ArrayList arrayList = new ArrayList(query.getCount());
            // A new cursor sits before the first row, so moveToNext() visits row 0 first and then
            // every row in order. The per-row mapping matches loadSingleTag() field for field, so
            // a change to one must be copied to the other.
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
                // Entities are appended in cursor order, so the list keeps whatever ordering the
                // SQL specifies.
                arrayList.add(new TagEntity(string, string2, string3, string4, string5, string6, actionType, targetType, valueOf, valueOf2, tagTargets, z, i, j, j2, valueOf3, z2, valueOf4, valueOf5, valueOf6, valueOf7, actionType2, string11, activationMode, valueOf8, string13, string14, string15, string16, string17, string18, string19, string20, string21));
            }
            return arrayList;
        } finally {
            query.close();
            // Only variant 0 releases here. Variant 2 leaves the query bound, so a later call()
            // reruns it, and its release happens in finalize().
            if (this.variant == 0) {
                roomQuery.release();
            }
        }
    }

    /**
     * Ties the release of a variant-2 query to garbage collection of this callable. When
     * finalization runs is up to the collector, and Java does not guarantee that it runs.
     */
    @Override
    public void finalize() throws Throwable {
        switch (this.variant) {
            case 2:
                this.roomQuery.release();
                return;
            // Variants 0 and 1 release the query inside call(), so they only run the inherited
            // finalization here.
            default:
                super.finalize();
                return;
        }
    }
}
