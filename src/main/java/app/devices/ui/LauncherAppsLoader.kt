/*
 * Queries the package manager for every activity answering the MAIN action with the LAUNCHER
 * category. It drops entries that lack activity info or a package, as well as this app's own, then
 * sorts by label ignoring case.
 */
package app.devices.ui

import android.content.Intent
import app.launcher.LauncherApp

/** Lists the launcher activities of the other installed apps, one entry per package. */
class LauncherAppsLoader(private val viewModel: TagEditorViewModel) {
  fun load(): List<LauncherApp> {
    val context = viewModel.container.context
    val pm = context.packageManager
    val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    return pm.queryIntentActivities(launcher, 0)
      .mapNotNull { resolve ->
        val info = resolve.activityInfo ?: return@mapNotNull null
        val pkg = info.packageName ?: return@mapNotNull null
        if (pkg == context.packageName) return@mapNotNull null
        // A null or blank label falls back to the package name.
        val label = resolve.loadLabel(pm)?.toString()?.takeIf { !it.isBlank() } ?: pkg
        LauncherApp(pkg, label)
      }
      .distinctBy(LauncherApp::packageName)
      .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER, LauncherApp::label))
  }
}
