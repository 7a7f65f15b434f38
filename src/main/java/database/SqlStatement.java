package database;

import java.io.Closeable;

/**
 * Closeable statement whose parameters are bound by index, with one typed setter for each value
 * kind, including null.
 */
public interface SqlStatement extends Closeable {
    void bindString(int index, String value);

    void bindNull(int index);

    void bindDouble(int index, double value);

    void bindLong(int index, long value);

    void bindBlob(int index, byte[] value);
}
