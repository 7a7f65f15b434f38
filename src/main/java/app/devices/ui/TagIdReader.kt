/*
 * Returns the ID from the activity's NFC read of the tag, or null when the read is not a
 * TagReadSuccess.
 */
package app.devices.ui

import android.nfc.Tag
import com.obvera.taprelay.ui.MainActivity
import reader.TagReadSuccess

fun readTagId(activity: MainActivity, tag: Tag): String? {
    return when (val result = activity.nfc.readTag(tag)) {
    is TagReadSuccess -> result.tagId
    else -> null
}
}
