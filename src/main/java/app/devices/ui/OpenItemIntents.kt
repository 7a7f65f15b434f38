/*
 * Builds the Intent that brings MainActivity forward with a tag id attached as an extra.
 */
package app.devices.ui

import android.content.Context
import android.content.Intent
import com.obvera.taprelay.ui.MainActivity

object OpenItemIntents {
    /**
     * NEW_TASK lets a non-activity context start the activity, and CLEAR_TOP drops any activities
     * above an existing MainActivity.
     */
    fun createOpenItemIntent(context: Context, tagId: String): Intent {
        return Intent(context, MainActivity::class.java)
            .putExtra("com.obvera.taprelay.extra.OPEN_ITEM", tagId)
            .addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
    }
}
