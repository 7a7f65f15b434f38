package dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvera.taprelay.data.local.AppDatabase_Impl;

import selriRen.SelriRenEntity;

/**
 * The tap_history DAO: BindingQueryCallable inserts one logged tap through insertAdapter.
 */
public final class TapHistoryDao {
    public final RoomDatabase db;
    public final EntityInsertionAdapter<SelriRenEntity> insertAdapter;

    public TapHistoryDao(AppDatabase_Impl database) {
        db = database;
        insertAdapter = new EntityInsertionAdapter<SelriRenEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `tap_history` (`id`,`tagId`,`tagName`,`providerId`,`actionDescription`,`success`,`errorMessage`,`durationMs`,`timestamp`,`heartRateBpm`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SelriRenEntity entity) {
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getTagId());
                statement.bindString(3, entity.getTagName());
                statement.bindString(4, entity.getProviderId());
                statement.bindString(5, entity.getActionDescription());
                statement.bindLong(6, entity.getSuccess() ? 1 : 0);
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
}
