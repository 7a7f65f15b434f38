/*
 * Holds the settings for opening a SQLite database: the context, a nullable name, the open-helper
 * callback, and the write-ahead and in-memory flags.
 */
package database

import android.content.Context
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback as DbCallback

class DatabaseConfig(
    @JvmField val context: Context,
    @JvmField val name: String?,
    @JvmField val callback: DbCallback,
    @JvmField val writeAhead: Boolean,
    @JvmField val inMemory: Boolean
)
