package app.devices.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The home screen: the licence state and the saved tags. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(viewModel: HomeViewModel) {
    val state by viewModel.uiState.collectAsState()
    Scaffold(topBar = { TopAppBar(title = { Text("TapRelay") }) }) { paddings ->
        Column(Modifier.padding(paddings).fillMaxSize()) {
            val licence = when {
                state.isPro -> "Pro"
                state.isTrialActive -> "Trial: ${state.trialDaysRemaining} days left"
                else -> "Unlicensed"
            }
            Text(licence, Modifier.padding(16.dp), style = MaterialTheme.typography.labelLarge)
            LazyColumn {
                items(state.tags, key = { it.tagId }) { tag -> ListItem(headlineContent = { Text(tag.friendlyName) }) }
            }
        }
    }
}
