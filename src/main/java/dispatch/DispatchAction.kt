package dispatch

import androidx.compose.runtime.MutableState
import com.obvera.taprelay.ui.quick.GarmeVioActivity

/** A tap on the Quick Controls scrim (kind 16): hides the panel and closes the screen. */
class DispatchAction(
    val kind: Int,
    private val activity: GarmeVioActivity,
    private val visible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        visible.value = false
        activity.finish()
    }
}
