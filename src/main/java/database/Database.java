package database;

import java.io.Closeable;

/**
 * Closeable; close it once the last session from getSession is no longer needed.
 */
public interface Database extends Closeable {
    x1.b_2 getSession();

    void setWriteAheadLoggingEnabled(boolean enabled);
}
