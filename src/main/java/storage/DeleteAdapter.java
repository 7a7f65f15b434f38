package storage;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import selriRen.Geofence;
import selriRen.TagEntity;

/**
 * Deletes one entity by its key. Table index as in EntityInserter: 1 is place_triggers (by id),
 * any other value is tags (by tagId).
 */
public final class DeleteAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    public final int tableIndex;

    public DeleteAdapter(RoomDatabase database, int tableIndex) {
        super(database);
        this.tableIndex = tableIndex;
    }

    @Override
    public String createQuery() {
        if (tableIndex == 1) {
            return "DELETE FROM `place_triggers` WHERE `id` = ?";
        }
        return "DELETE FROM `tags` WHERE `tagId` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        if (tableIndex == 1) {
            statement.bindLong(1, ((Geofence) entity).getId());
        } else {
            statement.bindString(1, ((TagEntity) entity).getTagId());
        }
    }
}
