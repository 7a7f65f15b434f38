/*
 * A suspending wrapper that hands one NFC tag to the activity's handleTag when observe runs.
 */
package app.devices.ui

import android.nfc.Tag
import com.obvera.taprelay.ui.MainActivity

internal class HandleTagCoroutine(
    private val activity: MainActivity,
    private val tag: Tag,
) {
    suspend fun observe() {
        activity.handleTag(tag)
    }
}
