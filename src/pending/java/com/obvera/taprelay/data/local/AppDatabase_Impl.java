package com.obvera.taprelay.data.local;

import delegate.AppDatabaseCallback;

import app.data.dao.ControllerMappingDao;
import dao.PlaceTriggerDao;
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

import s1.i_2;
import s1.v_2;

import database.a_2;
import database.c_2;

/**
 * Each DAO is created lazily, at most once per database, using double-checked locking on this
 * instance.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * The fields are volatile so the unlocked first check never sees a partly constructed DAO.
     */
    public volatile TapHistoryDao tapHistoryDao;
    public volatile ControllerMappingDao controllerMappingDao;
    public volatile PlaceTriggerDao placeTriggerDao;
    public volatile TagDao tagDao;

    @Override
    public Map i() {
        // Every DAO class maps to an empty list. A new DAO needs its own entry here.
        Map _hashMap = new HashMap();
        _hashMap.put(ControllerMappingDao.class, Collections.emptyList());
        _hashMap.put(PlaceTriggerDao.class, Collections.emptyList());
        _hashMap.put(TagDao.class, Collections.emptyList());
        _hashMap.put(TapHistoryDao.class, Collections.emptyList());
        return _hashMap;
    }

    @Override
    public Set h() {
        Set _hashSet = new HashSet();
        return _hashSet;
    }

    @Override
    public List f(LinkedHashMap autoMigrationSpecs) {
        return new ArrayList();
    }

    @Override
    public c_2 e(i_2 config) {
        // The open callback gets this database, wrapped in AppDatabaseCallback, and two fixed hex
        // strings passed unchanged.
        v_2 _openCallback = new v_2(config, new AppDatabaseCallback(this), "6ff42ebe69ffbf9271bd6760310ad99e", "b7a106b02887ddda6656ec606493b8a4");
        final a_2 _sqliteConfig = new a_2(config.a, config.b, _openCallback, false, false);
        return config.c.a(_sqliteConfig);
    }

    @Override
    public s1.p d() {
        HashMap _shadowTablesMap = new HashMap(0);
        HashMap _viewTables = new HashMap(0);
        // Lists every table this database tracks. A new table must be added here as well.
        return new s1.p(this, _shadowTablesMap, _viewTables, "tags", "tap_history", "controller_mappings", "place_triggers");
    }

    @Override
    public TagDao tagDao() {
        // Fast path with no lock once the DAO exists.
        if (this.tagDao != null) {
            return this.tagDao;
        }
        synchronized (this) {
            // Check again under the lock so concurrent first calls still build only one TagDao.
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
    public PlaceTriggerDao placeTriggerDao() {
        if (this.placeTriggerDao != null) {
            return this.placeTriggerDao;
        }
        synchronized (this) {
            if (this.placeTriggerDao == null) {
                this.placeTriggerDao = new PlaceTriggerDao(this);
            }
            return this.placeTriggerDao;
        }
    }
}
