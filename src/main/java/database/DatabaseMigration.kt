package database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * One step of AppDatabase's migration chain, from startVersion to endVersion; kind is the number
 * AppDatabase hands each step. The tree holds no SQL for any step, so none runs here: Room then
 * validates the schema it finds against version 12 and refuses a file that does not match.
 */
class DatabaseMigration(startVersion: Int, endVersion: Int, val kind: Int) : Migration(startVersion, endVersion) {
    override fun migrate(db: SupportSQLiteDatabase) {
    }
}
