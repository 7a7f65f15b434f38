/*
 * Room data access for the tap_history table. The insertion adapter maps one TapHistoryEntity onto
 * an INSERT statement column by column. recent reads the same columns back into entities as a
 * Flow, which reruns whenever Room sees tap_history change. Both use the database passed in at
 * construction.
 */
package dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvera.taprelay.data.local.AppDatabase_Impl;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.flow.Flow;

import selriRen.TapHistoryEntity;

/**
 * The tap_history DAO: BindingQueryCallable inserts one logged tap through insertAdapter; recent
 * lists the newest rows.
 */
public final class TapHistoryDao {
    public final RoomDatabase db;
    public final EntityInsertionAdapter<TapHistoryEntity> insertAdapter;

    public TapHistoryDao(AppDatabase_Impl database) {
        db = database;
        insertAdapter = new EntityInsertionAdapter<TapHistoryEntity>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so AUTOINCREMENT picks a new id. A
                // nonzero id such as 5 is stored as given, and with OR ABORT an existing row 5
                // makes the insert fail.
                return "INSERT OR ABORT INTO `tap_history` (`id`,`tagId`,`tagName`,`providerId`,`actionDescription`,`success`,`errorMessage`,`durationMs`,`timestamp`,`heartRateBpm`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TapHistoryEntity entity) {
                // Bind indexes 1 to 10 follow the column list in createQuery, so the two must
                // change together.
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getTagId());
                statement.bindString(3, entity.getTagName());
                statement.bindString(4, entity.getProviderId());
                statement.bindString(5, entity.getActionDescription());
                // The boolean is stored as 1 or 0 and read back as true for any nonzero value.
                statement.bindLong(6, entity.getSuccess() ? 1 : 0);
                // errorMessage and heartRateBpm are the two nullable columns, and a null value
                // binds SQL NULL.
                if (entity.getErrorMessage() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getErrorMessage());
                }
                statement.bindLong(8, entity.getDurationMs());
                statement.bindLong(9, entity.getTimestamp());
                if (entity.getHeartRateBpm() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, entity.getHeartRateBpm());
                }
            }
        };
    }

    /**
     * The newest limit rows, newest first, again after each change to tap_history.
     */
    public Flow<List<TapHistoryEntity>> recent(int limit) {
        // Ties on timestamp put the larger id, the later insert, first: rows 7 and 8 with the same
        // timestamp come out 8, then 7. A limit of 0 gives an empty list, and SQLite treats a
        // negative limit as no limit.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM tap_history ORDER BY timestamp DESC, id DESC LIMIT ?", 1);
        query.bindLong(1, limit);
        // The same bound query runs again on every emission.
        return CoroutinesRoom.createFlow(db, false, new String[]{"tap_history"}, () -> {
            List<TapHistoryEntity> rows = new ArrayList<>();
            try (Cursor c = DBUtil.query(db, query, false, null)) {
                while (c.moveToNext()) {
                    rows.add(new TapHistoryEntity(c.getLong(c.getColumnIndexOrThrow("id")), c.getString(c.getColumnIndexOrThrow("tagId")),
                        c.getString(c.getColumnIndexOrThrow("tagName")), c.getString(c.getColumnIndexOrThrow("providerId")),
                        c.getString(c.getColumnIndexOrThrow("actionDescription")), c.getInt(c.getColumnIndexOrThrow("success")) != 0,
                        c.isNull(c.getColumnIndexOrThrow("errorMessage")) ? null : c.getString(c.getColumnIndexOrThrow("errorMessage")),
                        c.getLong(c.getColumnIndexOrThrow("durationMs")), c.getLong(c.getColumnIndexOrThrow("timestamp")),
                        c.isNull(c.getColumnIndexOrThrow("heartRateBpm")) ? null : c.getInt(c.getColumnIndexOrThrow("heartRateBpm"))));
                }
            }
            return rows;
        });
    }
}
