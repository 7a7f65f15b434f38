/*
 * Supplies the concrete Room database behind AppDatabase. Room calls createOpenHelper and
 * createInvalidationTracker to open the file and to watch the four tables. AppDatabaseCallback
 * then calls onOpened, which hands the open connection to the base class and starts the tracker.
 * The DAO accessors each build their DAO on first use and return that same instance afterwards.
 * clearAllTables deletes the rows from all four tables, then compacts the file.
 */
package com.obvera.taprelay.data.local;

import delegate.AppDatabaseCallback;

import app.data.dao.ControllerMappingDao;
import app.data.dao.AppDao;
import app.data.dao.TagDao;
import dao.TapHistoryDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * These fields are volatile so the unlocked first check in each accessor sees a fully built
     * DAO published by another thread.
     */
    public volatile TapHistoryDao tapHistoryDao;
    public volatile ControllerMappingDao controllerMappingDao;
    public volatile AppDao placeTriggerDao;
    public volatile TagDao tagDao;

    @Override
    public Map getRequiredTypeConverters() {
        // Maps each DAO class to an empty list, which tells Room that none of them needs a type
        // converter.
        Map _hashMap = new HashMap();
        _hashMap.put(ControllerMappingDao.class, Collections.emptyList());
        _hashMap.put(AppDao.class, Collections.emptyList());
        _hashMap.put(TagDao.class, Collections.emptyList());
        _hashMap.put(TapHistoryDao.class, Collections.emptyList());
        return _hashMap;
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        Set _hashSet = new HashSet();
        return _hashSet;
    }

    @Override
    public List getAutoMigrations(Map autoMigrationSpecs) {
        return new ArrayList();
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The open callback wraps this database, so schema creation, opening and migration events
        // reach AppDatabaseCallback.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new AppDatabaseCallback(this), "6ff42ebe69ffbf9271bd6760310ad99e", "b7a106b02887ddda6656ec606493b8a4");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback, false, false);
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        HashMap _shadowTablesMap = new HashMap(0);
        HashMap _viewTables = new HashMap(0);
        // There are no shadow or view tables, so invalidation is tracked by table name only. These
        // four names must match the tables that clearAllTables empties.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tags", "tap_history", "controller_mappings", "place_triggers");
    }

    /**
     * Empties the four tables in one transaction; Room's abstract contract for a database class.
     */
    @Override
    public void clearAllTables() {
        // Room throws if this is called on the main thread, because the deletes and VACUUM block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The four deletes run in one transaction, so either every table is emptied or none
            // is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `tags`");
            _db.execSQL("DELETE FROM `tap_history`");
            _db.execSQL("DELETE FROM `controller_mappings`");
            _db.execSQL("DELETE FROM `place_triggers`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint runs after the transaction ends. It copies the write-ahead log into
            // the main file so that VACUUM sees the emptied state.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction. If a caller has its own outer
            // transaction still open, the compaction is skipped.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Called by AppDatabaseCallback once the file is open, so the invalidation tracker (which
     * drives the DAOs' flows) watches the four tables.
     */
    public void onOpened(SupportSQLiteDatabase db) {
        // mDatabase is set first, so the base class refers to this connection before the tracker
        // is set up on it.
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }

    @Override
    public TagDao tagDao() {
        // This fast path takes no lock once the DAO exists. The check inside the synchronized
        // block stops two racing threads from each creating a TagDao. The other three accessors
        // follow the same pattern.
        if (this.tagDao != null) {
            return this.tagDao;
        }
        synchronized (this) {
            if (this.tagDao == null) {
                this.tagDao = new TagDao(this);
            }
            return this.tagDao;
        }
    }

    @Override
    public TapHistoryDao tapHistoryDao() {
        if (this.tapHistoryDao != null) {
            return this.tapHistoryDao;
        }
        synchronized (this) {
            if (this.tapHistoryDao == null) {
                this.tapHistoryDao = new TapHistoryDao(this);
            }
            return this.tapHistoryDao;
        }
    }

    @Override
    public ControllerMappingDao controllerMappingDao() {
        if (this.controllerMappingDao != null) {
            return this.controllerMappingDao;
        }
        synchronized (this) {
            if (this.controllerMappingDao == null) {
                this.controllerMappingDao = new ControllerMappingDao(this);
            }
            return this.controllerMappingDao;
        }
    }

    @Override
    public AppDao placeTriggerDao() {
        if (this.placeTriggerDao != null) {
            return this.placeTriggerDao;
        }
        synchronized (this) {
            if (this.placeTriggerDao == null) {
                this.placeTriggerDao = new AppDao(this);
            }
            return this.placeTriggerDao;
        }
    }
}
