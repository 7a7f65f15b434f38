package symbols

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Nfc
import androidx.compose.ui.graphics.vector.ImageVector

object NfcIcons {
    /** The icon beside "NFC is off"; material icons hold no NFC-off mark, so it is the NFC mark. */
    fun nfcOff(): ImageVector = Icons.Filled.Nfc
}
