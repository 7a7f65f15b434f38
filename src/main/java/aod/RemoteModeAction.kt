/*
 * Maps an action id to a click handler: 0 closes the activity, 1 opens MainActivity in a new task,
 * and 2 or any other id calls cancelAndReset on garmeVio.
 */
package aod

import android.content.Intent
import com.obvera.taprelay.ui.MainActivity
import com.obvera.taprelay.ui.remote.RemoteModeActivity

internal class RemoteModeAction(
    val actionId: Int,
    val activity: RemoteModeActivity,
) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            0 -> activity.finish()
            1 -> activity.startActivity(
                Intent(activity, MainActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
            2 -> activity.garmeVio.cancelAndReset()
            else -> activity.garmeVio.cancelAndReset()
        }
    }
}
