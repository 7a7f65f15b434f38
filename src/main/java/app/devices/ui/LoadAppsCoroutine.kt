package app.devices.ui

import app.launcher.LauncherApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

/** Loads the launcher apps off the main thread, then publishes them to [flow]. */
class LoadAppsCoroutine(
  private val flow: MutableStateFlow<List<LauncherApp>>,
  private val viewModel: TagEditorViewModel,
) {
  suspend operator fun invoke() {
    // The package manager query runs on the IO dispatcher. The flow is written after it returns,
    // back on the caller's context.
    val loaded = withContext(Dispatchers.IO) { LauncherAppsLoader(viewModel).load() }
    flow.value = loaded
  }
}
