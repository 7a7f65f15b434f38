/*
 * Runs one write of a TagEntity through one of three DAO helpers, chosen by variant, each in its
 * own Room transaction, and returns Kotlin's Unit. The helper runs between beginTransaction and
 * setTransactionSuccessful. If it throws, the change is rolled back when endTransaction runs in
 * the finally block.
 */
package app.data.dao;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

import kotlin.Unit;

import selriRen.TagEntity;

public final class TagWriteCallable implements Callable {
    // selects which adapter of the DAO writes the entity
    public final int variant;
    public final TagEntity tagEntity;
    public final TagDao tagDao;

    public TagWriteCallable(TagDao tagDao, TagEntity tagEntity, int variant) {
        this.variant = variant;
        this.tagDao = tagDao;
        this.tagEntity = tagEntity;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Variant 0 goes to executionListener.handle and 1 to tagDeleter.handle. Every other
        // value, not just 2, falls through to controllerInfo.insert.
        switch (this.variant) {
            case 0:
                TagDao tagDao = this.tagDao;
                RoomDatabase roomDatabase = tagDao.database;
                roomDatabase.beginTransaction();
                try {
                    tagDao.executionListener.handle(this.tagEntity);
                    roomDatabase.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase.endTransaction();
                }
            case 1:
                TagDao tagDao2 = this.tagDao;
                RoomDatabase roomDatabase2 = tagDao2.database;
                roomDatabase2.beginTransaction();
                try {
                    tagDao2.tagDeleter.handle(this.tagEntity);
                    roomDatabase2.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase2.endTransaction();
                }
            default:
                TagDao tagDao3 = this.tagDao;
                RoomDatabase roomDatabase3 = tagDao3.database;
                roomDatabase3.beginTransaction();
                try {
                    tagDao3.controllerInfo.insert(this.tagEntity);
                    roomDatabase3.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase3.endTransaction();
                }
        }
    }
}
