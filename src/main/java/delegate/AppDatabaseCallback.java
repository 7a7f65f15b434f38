/*
 * Room open-helper delegate whose table definitions all come from one list of CREATE statements.
 * That list is used to create the tables, to drop them, and to build the schema Room checks an
 * opened file against. For that check, a regular expression parses each statement's column names,
 * types, nullability and primary key. onOpen passes the opened database on to AppDatabase_Impl.
 */
package delegate;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.obvera.taprelay.data.local.AppDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Room's open-helper delegate for schema version 12: creates, drops and validates the four
 * tables. The column lists follow the SQL of EntityInserter and UpdateStatement and the fields of
 * the entities. RoomOpenHelper itself writes the identity hash into room_master_table.
 */
public final class AppDatabaseCallback extends RoomOpenHelper.Delegate {
    public final AppDatabase_Impl database;

    /**
     * Table name and CREATE statement, in the order of the invalidation tracker.
     */
    private static final String[][] TABLES = {
        {"tags", "CREATE TABLE IF NOT EXISTS `tags` (`tagId` TEXT NOT NULL, `friendlyName` TEXT NOT NULL, `iconKey` TEXT NOT NULL, `providerId` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `deviceSku` TEXT NOT NULL, `actionType` TEXT NOT NULL, `targetType` TEXT NOT NULL, `brightnessPercent` INTEGER, `colorRgb` INTEGER, `additionalTargets` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `lastKnownState` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `modifiedAt` INTEGER NOT NULL, `lastTriggeredAt` INTEGER, `timeConditionEnabled` INTEGER NOT NULL, `startHour` INTEGER, `startMinute` INTEGER, `endHour` INTEGER, `endMinute` INTEGER, `offActionType` TEXT, `fanLevel` TEXT, `activationMode` TEXT, `fennoLinItemId` INTEGER, `fennoLinItemName` TEXT, `fennoLinAmount` TEXT, `fennoLinUnit` TEXT, `webhookUrl` TEXT, `webhookMethod` TEXT, `webhookHeadersJson` TEXT, `webhookBody` TEXT, `webhookSecretHeader` TEXT, `actionChainJson` TEXT, PRIMARY KEY(`tagId`))"},
        {"tap_history", "CREATE TABLE IF NOT EXISTS `tap_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tagId` TEXT NOT NULL, `tagName` TEXT NOT NULL, `providerId` TEXT NOT NULL, `actionDescription` TEXT NOT NULL, `success` INTEGER NOT NULL, `errorMessage` TEXT, `durationMs` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `heartRateBpm` INTEGER)"},
        {"controller_mappings", "CREATE TABLE IF NOT EXISTS `controller_mappings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `controllerDescriptor` TEXT NOT NULL, `controllerName` TEXT NOT NULL, `inputKey` TEXT NOT NULL, `inputLabel` TEXT NOT NULL, `tagId` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `activationMode` TEXT)"},
        {"place_triggers", "CREATE TABLE IF NOT EXISTS `place_triggers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `radiusMeters` REAL NOT NULL, `transition` TEXT NOT NULL, `tagId` TEXT NOT NULL, `leaveTagId` TEXT, `enabled` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `lastFiredAt` INTEGER)"},
    };

    /**
     * Matches one column definition: the name, its type, an optional inline PRIMARY KEY, further
     * keywords such as AUTOINCREMENT (matched lazily) and an optional NOT NULL, ending before a
     * comma or the statement's final parenthesis. `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL
     * yields id, INTEGER, key and not null. The trailing PRIMARY KEY(`tagId`) is not matched,
     * since no type follows the name there.
     */
    private static final Pattern COLUMN = Pattern.compile("`(\\w+)` (TEXT|INTEGER|REAL)( PRIMARY KEY)?[A-Z ]*?( NOT NULL)?(?=,|\\)$)");

    public AppDatabaseCallback(AppDatabase_Impl database) {
        // Version 12 is the schema version Room records for the file and compares against.
        super(12);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        for (String[] table : TABLES) {
            // IF NOT EXISTS lets this run over a file that already holds some of the tables.
            db.execSQL(table[1]);
        }
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        for (String[] table : TABLES) {
            // Drops by the same names, so a table added to TABLES is dropped too.
            db.execSQL("DROP TABLE IF EXISTS `" + table[0] + "`");
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        database.onOpened(db);
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
    }

    /**
     * Compares each table as found in the file with the one its CREATE statement describes.
     */
    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        for (String[] table : TABLES) {
            TableInfo expected = expected(table[0], table[1]);
            TableInfo existing = TableInfo.read(db, table[0]);
            // The first table that differs ends the check, and the result carries both the
            // expected and the found schema; a false result makes Room refuse to open the
            // database.
            if (!expected.equals(existing)) {
                return new RoomOpenHelper.ValidationResult(false, table[0] + "(" + table[0] + ").\n Expected:\n" + expected + "\n Found:\n" + existing);
            }
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    private static TableInfo expected(String name, String createSql) {
        Map<String, TableInfo.Column> columns = new HashMap<>();
        Matcher m = COLUMN.matcher(createSql);
        while (m.find()) {
            // The key is either declared inline (id) or in the trailing PRIMARY KEY(`tagId`).
            boolean key = m.group(3) != null || createSql.endsWith("PRIMARY KEY(`" + m.group(1) + "`))");
            // A key column counts as not null and gets key position 1. `brightnessPercent`
            // INTEGER, with no NOT NULL, becomes a nullable column with position 0.
            columns.put(m.group(1), new TableInfo.Column(m.group(1), m.group(2), m.group(4) != null || key, key ? 1 : 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
        // Expected tables carry no foreign keys and no indices.
        return new TableInfo(name, columns, new HashSet<>(), new HashSet<>());
    }
}
