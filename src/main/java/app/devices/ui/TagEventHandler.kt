/*
 * Routes one callback to the activity by the index fixed at construction. A feedback value goes
 * into the home view model's state, and a tag starts a coroutine.
 */
package app.devices.ui

import android.nfc.Tag
import androidx.lifecycle.lifecycleScope
import com.obvera.taprelay.ui.MainActivity
import app.feedback.Feedback
import kotlinx.coroutines.launch

class TagEventHandler(
    private val activity: MainActivity,
    private val index: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // index 0 stores a feedback value, any other index handles a scanned NFC tag
        when (index) {
            0 -> {
                // A p1 of another type throws ClassCastException here, as does the Tag cast below.
                val fb = p1 as Feedback
                activity.homeViewModel.feedback.value = fb
            }
            else -> {
                val tag = p1 as Tag
                // The coroutine runs in the activity's lifecycleScope, so it is cancelled when the
                // activity is destroyed.
                activity.lifecycleScope.launch { HandleTagCoroutine(activity, tag).observe() }
            }
        }
    }
}
