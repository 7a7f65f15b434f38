/*
 * Reads the TapRelay tag id from the NFC tag that started the activity, then starts that tag's run
 * through the app container's tokenCallback in the activity's lifecycle scope. Each status the run
 * reports becomes a Feedback, handed to NfcTrampolineCallback with 0 while the run is in progress
 * and 1 once it has finished.
 */
package com.obvera.taprelay.ui

import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.IntentCompat
import androidx.lifecycle.lifecycleScope
import app.devices.ui.AppTheme
import app.devices.ui.NfcTrampolineCallback
import app.logging.HapticInputSource
import app.tuya.repo.SwitchState
import app.feedback.Feedback
import com.obvera.taprelay.TapRelayApplication
import reader.TagReadSuccess

/** Started by a scanned TapRelay tag: runs it with feedback (NfcTrampolineCallback), then finishes. */
class NfcTrampolineActivity : ComponentActivity() {
    /**
     * The shown message. The content reads it on each composition, so null shows an empty screen.
     */
    val feedback = mutableStateOf<Feedback?>(null)

    /** The scanned tag's id, read from the message it holds. */
    var tagId: String? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // IntentCompat reads the Tag extra the same way on old and new API levels; an intent
        // without one gives null.
        val tag = IntentCompat.getParcelableExtra(intent, NfcAdapter.EXTRA_TAG, Tag::class.java)
        tagId = tag?.let { ((application as TapRelayApplication).container.nfc.readTag(it) as? TagReadSuccess)?.tagId }
        // A missing tag, or one whose message lacks the app's URI, leaves tagId null, so the
        // activity finishes before any content or run is set up.
        if (tagId == null) {
            finish()
            return
        }
        setContent { AppTheme(false, false) { feedback.value?.let { Text(it.message) } } }
        (application as TapRelayApplication).container.tokenCallback.start(tagId!!, source = HapticInputSource.NFC, scope = lifecycleScope, callback = {
            val status = it as SwitchState
            NfcTrampolineCallback(this, if (status.inProgress) 0 else 1)(Feedback(status.message, status.isError, status.inProgress))
        })
    }
}
