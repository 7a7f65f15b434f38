/*
 * Declares the app's Room database: abstract accessors for four DAOs, which AppDatabase_Impl fills
 * in, a shared companion instance, and the hand-written schema migrations. Room uses the migration
 * constants to step an older database file up to the current schema version.
 */
package com.obvera.taprelay.data.local;

import app.data.dao.ControllerMappingDao;
import app.data.dao.AppDao;
import app.data.dao.TagDao;
import dao.TapHistoryDao;

import database.Companion;
import database.DatabaseMigration;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    /**
     * AppDatabase_Impl creates each DAO lazily and only once; placeTriggerDao returns an AppDao
     * built on this database.
     */
    public abstract TagDao tagDao();
    public abstract TapHistoryDao tapHistoryDao();
    public abstract ControllerMappingDao controllerMappingDao();
    public abstract AppDao placeTriggerDao();

    public static final database.Companion Companion = new database.Companion();
    /**
     * Each constant covers one step from its first version to its second. Together they chain
     * every version from 1 to 12 without a gap, and 7 to 8 is part of that chain even though it is
     * declared last.
     */
    public static final DatabaseMigration MIGRATION_1_2 = new DatabaseMigration(1, 2, 2);
    public static final DatabaseMigration MIGRATION_2_3 = new DatabaseMigration(2, 3, 3);
    public static final DatabaseMigration MIGRATION_3_4 = new DatabaseMigration(3, 4, 4);
    public static final DatabaseMigration MIGRATION_4_5 = new DatabaseMigration(4, 5, 5);
    public static final DatabaseMigration MIGRATION_5_6 = new DatabaseMigration(5, 6, 6);
    public static final DatabaseMigration MIGRATION_6_7 = new DatabaseMigration(6, 7, 7);
    public static final DatabaseMigration MIGRATION_8_9 = new DatabaseMigration(8, 9, 9);
    public static final DatabaseMigration MIGRATION_9_10 = new DatabaseMigration(9, 10, 10);
    public static final DatabaseMigration MIGRATION_10_11 = new DatabaseMigration(10, 11, 0);
    public static final DatabaseMigration MIGRATION_11_12 = new DatabaseMigration(11, 12, 1);
    public static final DatabaseMigration MIGRATION_7_8 = new DatabaseMigration(7, 8, 8);
}
