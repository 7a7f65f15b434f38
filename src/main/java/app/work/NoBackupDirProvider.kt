package app.work

import android.content.Context
import java.io.File

/**
 * Provides the directory for no backup files.
 */
object NoBackupDirProvider {
    /**
     * Gets the no backup files directory.
     */
    fun getNoBackupDirectory(context: Context): File = context.noBackupFilesDir
}
