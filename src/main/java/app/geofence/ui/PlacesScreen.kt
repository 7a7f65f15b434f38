/*
 * Puts a "Places" button on the home screen that opens a full-width dialog for managing place
 * (geofence) triggers. On entry and after every permission prompt, the screen runs a place sync
 * and then the background-location warning, always in that order. It collects six view-model
 * flows: places, permissions, a status message, the last location pick, a busy flag and the tags.
 * The form's own fields live in remembered state, and Save stays disabled until latitude,
 * longitude and radius parse as numbers and a tag is chosen.
 */
package app.geofence.ui

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.devices.ui.AodViewModel
import app.devices.ui.LocationLoader
import app.devices.ui.saveGeofenceAndReload
import app.devices.ui.savePlace
import app.devices.ui.saveTransition
import app.devices.ui.warnIfPlacesNeedBackgroundLocation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import selriRen.TagEntity
import selriRen.TransitionType
import selriRen.id
import selriRen.name

/** The home screen's "Places" button: opens the places screen over the home list. */
@Composable
fun PlacesButton(viewModel: AodViewModel) {
    // `rememberSaveable` keeps the dialog open across activity recreation, such as a rotation.
    var open by rememberSaveable { mutableStateOf(false) }
    TextButton({ open = true }) { Text("Places") }
    if (open) {
        // Turning off the platform default width lets the screen fill the window. Dismissing the
        // dialog and the screen's Back button both close it.
        Dialog({ open = false }, DialogProperties(usePlatformDefaultWidth = false)) { PlacesScreen(viewModel) { open = false } }
    }
}

/**
 * The places screen: the saved place triggers (on/off, delete), the background-location warning with
 * its prompt, and a form that saves a place from the current or a typed-in location with a radius,
 * when it fires and the tag it runs.
 */
@Composable
fun PlacesScreen(viewModel: AodViewModel, onBack: () -> Unit) {
    val places by viewModel.placeTriggers.collectAsState()
    val permission by viewModel.permissionState.collectAsState()
    val message by viewModel.pendingTag.collectAsState()
    // A coordinate pair: `first` fills the latitude field and `second` the longitude field.
    val picked by viewModel.lastScanResult.collectAsState()
    val busy by viewModel.isWriting.collectAsState()
    val tags by viewModel.tags.collectAsState()
    val scope = rememberCoroutineScope()
    // The callback ignores whether permission was granted; it always syncs again and re-checks the
    // warning.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        scope.launch { (PlaceSyncCoroutine(viewModel, null) as suspend CoroutineScope.() -> Unit)(this); warnIfPlacesNeedBackgroundLocation(viewModel) }
    }
    // Runs once per view model when the screen opens, syncing before it checks whether a warning
    // is needed.
    LaunchedEffect(viewModel) {
        (PlaceSyncCoroutine(viewModel, null) as suspend CoroutineScope.() -> Unit)(this)
        warnIfPlacesNeedBackgroundLocation(viewModel)
    }
    var name by remember { mutableStateOf("") }
    // Keyed on `picked`, so a new location result replaces whatever was typed, while typed edits
    // last until the next pick.
    var latitude by remember(picked) { mutableStateOf(picked?.first?.toString() ?: "") }
    var longitude by remember(picked) { mutableStateOf(picked?.second?.toString() ?: "") }
    // Kept as text so the field can be edited freely; it is parsed only when checking whether Save
    // is enabled.
    var radius by remember { mutableStateOf("150") }
    var transition by remember { mutableStateOf(TransitionType.ARRIVE) }
    var tag by remember { mutableStateOf<TagEntity?>(null) }
    Surface(Modifier.fillMaxSize()) {
        Column(Modifier.padding(16.dp).verticalScroll(rememberScrollState())) {
            Row {
                TextButton(onBack) { Text("Back") }
                Text("Places & Routines", Modifier.padding(12.dp), style = MaterialTheme.typography.titleLarge)
            }
            message?.let { Text(it.message, color = if (it.isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface) }
            if (!permission.backgroundLocation) {
                TextButton({
                    // Android grants background location only after foreground location, so the
                    // first tap asks for fine location and a later tap asks for background.
                    launcher.launch(if (permission.fineLocation) Manifest.permission.ACCESS_BACKGROUND_LOCATION else Manifest.permission.ACCESS_FINE_LOCATION)
                }) { Text("Allow all the time") }
            }
            for (place in places) {
                Row {
                    // The radius is truncated for display, so 150.7 m shows as "150 m".
                    Text("${place.name} (${place.transition}, ${place.radiusMeters.toInt()} m)", Modifier.weight(1f).padding(top = 12.dp))
                    Switch(place.enabled, app.devices.ui.EventHandler(1, viewModel, place))
                    TextButton({ scope.launch { saveGeofenceAndReload(viewModel, place) } }) { Text("Delete place") }
                }
            }
            Text("Add a place", Modifier.padding(top = 16.dp), style = MaterialTheme.typography.titleMedium)
            OutlinedTextField(name, { name = it }, label = { Text("Name") })
            OutlinedTextField(latitude, { latitude = it }, label = { Text("Latitude") })
            OutlinedTextField(longitude, { longitude = it }, label = { Text("Longitude") })
            // Disabled while the view model reports a write in progress.
            TextButton({ scope.launch { LocationLoader(viewModel)() } }, enabled = !busy) { Text("Use current location") }
            OutlinedTextField(radius, { radius = it }, label = { Text("Radius (m)") })
            Row {
                // One chip per transition type; selecting one replaces the previous choice.
                for (type in TransitionType.entries) {
                    FilterChip(transition == type, { transition = type }, { Text(type.name) })
                }
            }
            for (item in tags) {
                // A chip counts as selected when its id matches the chosen tag's id.
                FilterChip(tag?.id == item.id, PlaceActionCallback({ picked: TagEntity -> tag = picked }, item, 0)::invoke, { Text(item.name) })
            }
            // Text that doesn't parse becomes null, which keeps Save disabled. For example, "48,2"
            // with a comma gives null.
            val lat = latitude.toDoubleOrNull()
            val lon = longitude.toDoubleOrNull()
            val meters = radius.toFloatOrNull()
            val runs = tag
            TextButton({
                scope.launch {
                    // The `!!` operators depend on the `enabled` condition below. The warning is
                    // checked again after the save completes.
                    savePlace(viewModel, name, lat!!, lon!!, meters!!, transition, runs!!.id, runs.id)
                    warnIfPlacesNeedBackgroundLocation(viewModel)
                }
            }, enabled = lat != null && lon != null && meters != null && runs != null) { Text("Save place") }
        }
    }
}
