package reader

import android.content.Context
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.Ndef
import errors.ApiException
import errors.ConnectionState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** What reading a tag gave: its TapRelay tag id, or nothing the app wrote. */
sealed interface TagReadResult

data class TagReadSuccess(val tagId: String) : TagReadResult

object TagReadFailed : TagReadResult

/** The phone's NFC state and the app's tag format: URI `https://nfc-link.example/t/<tag id>` + app record. */
class NfcTagReader(context: Context) {
    private val adapter: NfcAdapter? = NfcAdapter.getDefaultAdapter(context)
    val isAvailable: StateFlow<Boolean> = MutableStateFlow(adapter != null)
    val isEnabled: StateFlow<Boolean> = MutableStateFlow(adapter?.isEnabled == true)

    /** Reads the tag id from the message the tag held when it was scanned. */
    fun readTag(tag: Tag): TagReadResult =
        Ndef.get(tag)?.cachedNdefMessage?.let(::tagIdOf)?.let(::TagReadSuccess) ?: TagReadFailed

    fun containsAppRecord(message: NdefMessage): Boolean =
        message.records.any { it == NdefRecord.createApplicationRecord(PACKAGE) }

    /** A read-back that lacks the tag's URI or the app record means the write didn't take. */
    fun verify(message: NdefMessage?, token: String) {
        if (message == null || tagIdOf(message) != token || !containsAppRecord(message)) {
            throw ApiException(ConnectionState.WRITE_INTERRUPTED)
        }
    }

    private fun tagIdOf(message: NdefMessage): String? =
        message.records.firstNotNullOfOrNull { it.toUri()?.toString()?.takeIf { uri -> uri.startsWith(URI_PREFIX) } }
            ?.removePrefix(URI_PREFIX)

    companion object {
        const val URI_PREFIX = "https://nfc-link.example/t/"
        const val PACKAGE = "com.obvera.taprelay"
    }
}
