package app.contract

import android.content.Context
import android.net.Uri
import android.os.Bundle

/**
 * The partner app's (FennoLin, com.fennolin.app) content provider, asked through
 * ContentResolver.call: "contract" gives contractVersion, "items" the item list (LoadContractItems);
 * "log_event" takes a FennoLin log tag's run (itemId, amount, unit; ActionExecutor).
 * The first commit doesn't name the authority; it is the partner package's "contract".
 */
class ContractSource(private val context: Context) {
    /** Null when the partner app isn't installed or doesn't answer. */
    fun call(method: String, extras: Bundle?): Bundle? =
        runCatching { context.contentResolver.call(AUTHORITY, method, null, extras) }.getOrNull()

    companion object {
        val AUTHORITY: Uri = Uri.parse("content://com.fennolin.app.contract")
    }
}
