/*
 * Open database handle that exposes its SupportSQLiteDatabase session, toggles write-ahead
 * logging, and is released through Closeable.
 */
package database;

import java.io.Closeable;

public interface Database extends Closeable {
    androidx.sqlite.db.SupportSQLiteDatabase getSession();

    void setWriteAheadLoggingEnabled(boolean enabled);
}
