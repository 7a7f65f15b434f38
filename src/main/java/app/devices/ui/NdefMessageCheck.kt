/*
 * Returns whether an NFC tag carries an NDEF message that the activity's reader accepts through
 * containsAppRecord; tags without NDEF and any failure while connecting or reading give false.
 */
package app.devices.ui

import android.nfc.Tag
import android.nfc.tech.Ndef
import com.obvera.taprelay.ui.MainActivity

fun checkNdefMessage(activity: MainActivity, tag: Tag): Boolean {
    val reader = activity.nfc
    val ndef = Ndef.get(tag) ?: return false
    return try {
        ndef.connect()
        val message = ndef.cachedNdefMessage ?: runCatching { ndef.ndefMessage }.getOrNull()
        runCatching { ndef.close() }
        message?.let { reader.containsAppRecord(it) } ?: false
    } catch (e: Exception) {
        runCatching { ndef.close() }
        false
    }
}
