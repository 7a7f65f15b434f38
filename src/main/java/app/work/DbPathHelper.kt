package app.work

import androidx.work.Logger

/**
 * Log tag and the suffixes of the side files that belong to a database file.
 */
object DbPathHelper {
    val TAG: String = Logger.tagWithPrefix("WrkDbPathHelper")

    /**
     * Side files SQLite can keep next to a database, for rollback journal and write-ahead log
     * modes.
     */
    val DB_SIDECAR_SUFFIXES = arrayOf("-journal", "-shm", "-wal")
}
