/*
 * Holds a Room database together with the insert, delete and update adapters and the shared
 * statement that the Geofence callables in this package cast back and run, and starts a coroutine
 * read of enabled place_triggers rows. Those callables need the database constructor, because the
 * other constructor fills the same fields with a set, strings and defaults.
 */
package app.data.dao;

import app.data.converters.TypeConverters;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;

import com.obvera.taprelay.data.local.AppDatabase_Impl;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.android.gms.signin.SignInOptions;

import storage.DaoStatement;
import storage.DeleteAdapter;

import kotlin.coroutines.Continuation;

import selriRen.Geofence;

public final class AppDao {
    public final Object converters;
    public final Object db;
    public final Object insertAdapter;
    public final Object deletionAdapter;
    public final Object updateAdapter;
    public Object statement;
    public AppDatabase_Impl database;

    public AppDao(Set set, String firstValue, String secondValue) {
        SignInOptions defaults = SignInOptions.zaa;
        // A null set becomes an empty set; otherwise db is a read-only view of the caller's set.
        db = set == null ? Collections.emptySet() : Collections.unmodifiableSet(set);
        Map map = Collections.emptyMap();
        this.converters = firstValue;
        this.deletionAdapter = secondValue;
        updateAdapter = defaults;
        // insertAdapter gets a copy, so later changes to the caller's set show through db but not
        // through insertAdapter.
        HashSet allValues = new HashSet<>((Collection) db);
        Iterator iterator = map.values().iterator();
        if (iterator.hasNext()) {
            iterator.next().getClass();
            throw new ClassCastException();
        }
        this.insertAdapter = Collections.unmodifiableSet(allValues);
    }

    public AppDao(AppDatabase_Impl database) {
        converters = new TypeConverters();
        db = database;
        this.database = database;
        insertAdapter = new EntityInserter(this, database, 1);
        deletionAdapter = new DeleteAdapter(database, 1);
        updateAdapter = new UpdateStatement(this, database, 1);
        // The shared statement that GeofenceUpdateCallable acquires, binds with two longs and
        // releases.
        statement = new DaoStatement(database, 22);
        new DaoStatement(database, 23);
    }

    /**
     * The enabled place triggers (GeofenceRegistrar registers one geofence for each).
     */
    public Object enabledList(Continuation<? super List<Geofence>> continuation) {
        // The query takes no bind arguments, and GeofenceQueryCallable id 1 releases it after its
        // single read.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM place_triggers WHERE enabled = 1", 0);
        // Runs outside a transaction (false) and suspends the caller until GeofenceQueryCallable
        // returns its list.
        return CoroutinesRoom.execute(database, false, new CancellationSignal(), new GeofenceQueryCallable(this, query, 1), (Continuation) continuation);
    }
}
