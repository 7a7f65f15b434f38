package database;

/**
 * Factory contract that turns a DatabaseConfig into an open Database handle.
 */
public interface DatabaseOpener {
    Database open(DatabaseConfig config);
}
