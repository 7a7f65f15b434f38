/*
 * Writes a link URI record and an Android application record to an NFC tag. Every failure is
 * raised as an ApiException carrying a ConnectionState. If the tag already supports NDEF, the
 * message is written to it and read back for verification. Otherwise a formatable tag is formatted
 * with the same message, and any other tag is rejected as unsupported.
 */
package app.devices.ui

import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.Tag
import android.nfc.TagLostException
import android.nfc.tech.Ndef
import android.nfc.tech.NdefFormatable
import com.obvera.taprelay.ui.MainActivity
import errors.ApiException
import errors.ConnectionState

internal class WriteTagCoroutine(
    private val activity: MainActivity,
    private val tag: Tag,
    private val token: String,
) {
    fun write() {
        val nfc = activity.nfc

        val uri = "https://nfc-link.example/t/$token"
        val records =
            arrayOf(
                NdefRecord.createUri(uri),
                NdefRecord.createApplicationRecord("com.obvera.taprelay"),
            )
        val message = NdefMessage(records)

        try {
            val ndef = Ndef.get(tag)
            if (ndef != null) {
                ndef.connect()
                try {
                    if (!ndef.isWritable) {
                        throw ApiException(ConnectionState.TAG_READ_ONLY)
                    }
                    // This size check runs before the write, so an oversized message fails as
                    // TAG_TOO_SMALL. For example, a 200-byte message on a tag with maxSize 144 is
                    // rejected here.
                    if (ndef.maxSize < message.byteArrayLength) {
                        throw ApiException(ConnectionState.TAG_TOO_SMALL)
                    }
                    ndef.writeNdefMessage(message)
                } catch (e: Exception) {
                    runCatching { ndef.close() }
                    throw e
                }

                // Read the message back so it can be checked against the token.
                val verified = runCatching { ndef.ndefMessage }.getOrNull()
                // The read happens before close. A failed read gives null, and null is what verify
                // then receives.
                runCatching { ndef.close() }
                nfc.verify(verified, token)
            } else {
                val formatable = NdefFormatable.get(tag)
                if (formatable != null) {
                    formatable.connect()
                    try { formatable.format(message) } finally { runCatching { formatable.close() } }
                } else {
                    throw ApiException(ConnectionState.TAG_UNSUPPORTED)
                }
            }
        } catch (apiException: ApiException) {
            throw apiException
        } catch (e: TagLostException) {
            throw ApiException(ConnectionState.WRITE_INTERRUPTED)
        } catch (e: Exception) {
            throw ApiException(ConnectionState.WRITE_INTERRUPTED)
        }
    }
}
