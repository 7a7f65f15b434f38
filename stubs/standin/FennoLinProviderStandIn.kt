package standin

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.os.Bundle

/**
 * FennoLin's contract provider: contract version 1 and one item, Water (id 7, 250 ml), last logged
 * five minutes ago (three times today).
 */
class FennoLinProviderStandIn : ContentProvider() {
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? = when (method) {
        "contract" -> Bundle().apply { putInt("contractVersion", 1) }
        "items" -> Bundle().apply {
            putParcelableArrayList("items", arrayListOf(Bundle().apply {
                putLong("itemId", 7L); putString("name", "Water"); putString("unit", "ml"); putString("defaultAmount", "250")
            }))
        }
        "latest_event" -> if (extras?.getLong("itemId") != 7L) null else Bundle().apply {
            putBoolean("hasEvent", true); putLong("eventId", 1L); putLong("eventTime", System.currentTimeMillis() - 330_000L)
            putString("amount", "250"); putString("unit", "ml"); putString("name", "Water"); putInt("countToday", 3)
        }
        else -> null
    }

    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<out String>?) = 0
}
