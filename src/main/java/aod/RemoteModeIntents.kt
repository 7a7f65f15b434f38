package aod

import android.content.Context
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.obvera.taprelay.ui.remote.RemoteModeActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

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

    /**
     * A controller action the manager reports on a press: the D-pad moves the selected slot, A (or
     * the D-pad centre) asks remote mode to run the pinned tag in that slot, B closes the screen.
     */
    @JvmStatic
    fun handleAction(activity: RemoteModeActivity, action: String, down: Boolean) {
        if (!down) return
        when (action) {
            "DPAD_UP", "DPAD_LEFT" -> activity.selectedSlot.value = (activity.selectedSlot.value - 1).coerceAtLeast(0)
            "DPAD_DOWN", "DPAD_RIGHT" -> activity.lifecycleScope.launch {
                val last = activity.services.preferences.pinnedTagIds.first().lastIndex
                if (activity.selectedSlot.value < last) activity.selectedSlot.value += 1
            }
            "BUTTON_A", "DPAD_CENTER" -> activity.lifecycleScope.launch {
                val id = activity.services.preferences.pinnedTagIds.first().getOrNull(activity.selectedSlot.value)
                if (id != null) activity.selectedTag.value = activity.services.dispatcher.findTag(id)
            }
            "BUTTON_B" -> activity.runOnUiThread { activity.finish() }
        }
    }
}
