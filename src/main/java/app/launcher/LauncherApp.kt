package app.launcher

/** An installed app with a launcher activity: what an open-app tag can start. */
data class LauncherApp(val packageName: String, val label: String)
