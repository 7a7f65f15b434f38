package app.devices.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import selriRen.TapHistoryEntity
import selriRen.id

// What UiContentLambda's log row (case 0) and its settings button (else) call.

/** A history row's headline: what the run did. */
val TapHistoryEntity.title: String get() = actionDescription

/** The row's Details: the edit sheet of the tag the row ran, while it still exists. */
fun AodViewModel.showTagDetails(entry: TapHistoryEntity) {
    uiState.value.tags.firstOrNull { it.id == entry.tagId }?.let { showTagDetails(it) }
}

/** This app's App info page (a "package:" URI; NEW_TASK, as the context may not be an Activity). */
fun openAppSettings(context: Context) {
    context.startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
    )
}

/** The tap history (the view model's recent activity), newest first, one UiContentLambda row each. */
@Composable
fun LogRows(viewModel: AodViewModel) {
    val rows = viewModel.recentActivity.collectAsState(emptyList())
    Column {
        if (rows.value.isEmpty()) Text("Nothing run yet.", Modifier.padding(16.dp))
        for (entry in rows.value) UiContentLambda(0, entry, viewModel)(Unit)
    }
}
