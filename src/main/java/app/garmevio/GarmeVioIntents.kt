/*
 * Builds the Intent that opens GarmeVioActivity for one tag, passing tagId as an extra. NEW_TASK
 * allows a start from a non-activity context, and CLEAR_TOP drops activities above an existing
 * instance.
 */
package app.garmevio

import android.content.Context
import android.content.Intent
import com.obvera.taprelay.ui.quick.GarmeVioActivity

internal object GarmeVioIntents {
    @JvmStatic
    fun createIntent(
        context: Context,
        tagId: String,
    ): Intent =
        Intent(context, GarmeVioActivity::class.java)
            .putExtra("com.obvera.taprelay.extra.TAG_ID", tagId)
            .addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP,
            )
}
