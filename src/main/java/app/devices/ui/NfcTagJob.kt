/*
 * Reads an NFC tag through the activity's nfc helper, suspending until readTag returns.
 */
package app.devices.ui

import android.nfc.Tag
import com.obvera.taprelay.ui.MainActivity

internal class NfcTagJob(private val activity: MainActivity, private val tag: Tag) {
        suspend fun run() = activity.nfc.readTag(tag)
}
