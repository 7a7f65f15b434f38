package storage;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * The DAOs' shared statements that take plain values, picked by kind. 0: delete one controller
 * mapping by id; 22: set a place trigger's lastFiredAt (first value) by id (second value); 23:
 * delete one place trigger by id; any other kind: set a tag's lastKnownState and modifiedAt by
 * tagId. Values are bound by the callables, in placeholder order.
 */
public final class DaoStatement extends SharedSQLiteStatement {
    public final int kind;

    public DaoStatement(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public String createQuery() {
        switch (kind) {
            case 0:
                return "DELETE FROM `controller_mappings` WHERE `id` = ?";
            case 22:
                return "UPDATE `place_triggers` SET `lastFiredAt` = ? WHERE `id` = ?";
            case 23:
                return "DELETE FROM `place_triggers` WHERE `id` = ?";
            default:
                return "UPDATE `tags` SET `lastKnownState` = ?, `modifiedAt` = ? WHERE `tagId` = ?";
        }
    }
}
