package database

import android.content.Context
import androidx.room.Room
import com.obvera.taprelay.data.local.AppDatabase

/**
 * AppDatabase.Companion: builds the app's one database file with the full migration chain. The
 * app's container calls build once and keeps the result.
 */
class Companion {
    fun build(context: Context): AppDatabase =
        Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "taprelay.db")
            .addMigrations(
                AppDatabase.MIGRATION_1_2, AppDatabase.MIGRATION_2_3, AppDatabase.MIGRATION_3_4,
                AppDatabase.MIGRATION_4_5, AppDatabase.MIGRATION_5_6, AppDatabase.MIGRATION_6_7,
                AppDatabase.MIGRATION_7_8, AppDatabase.MIGRATION_8_9, AppDatabase.MIGRATION_9_10,
                AppDatabase.MIGRATION_10_11, AppDatabase.MIGRATION_11_12,
            )
            .build()
}
