/*
 * Reads the system list of enabled accessibility services and checks it for this app's
 * GlobalControllerService.
 */
package app.controller

import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import com.obvera.taprelay.controller.GlobalControllerService

object AccessibilityHelper {
    /** Returns true if GlobalControllerService is currently enabled in Accessibility settings. */
    fun isServiceEnabled(context: Context): Boolean {
        // A missing setting counts as disabled.
        val enabled = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
        ) ?: return false
        val component = "${context.packageName}/${GlobalControllerService::class.java.name}"
        // Entries are colon-separated package/class names, matched case-insensitively against this
        // app's package and the service's full class name.
        val splitter = TextUtils.SimpleStringSplitter(':').apply { setString(enabled) }
        while (splitter.hasNext()) {
            if (splitter.next().equals(component, ignoreCase = true)) return true
        }
        return false
    }
}
