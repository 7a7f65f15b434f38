package aod

import android.content.Context
import android.content.Intent
import com.obvera.taprelay.ui.remote.RemoteModeActivity

object RemoteModeIntents {
    @JvmStatic
    fun createIntent(context: Context): Intent {
        // NEW_TASK lets a non-activity context start it; CLEAR_TOP removes activities above an
        // existing instance.
        return Intent(context, RemoteModeActivity::class.java)
            .addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
    }
}
