package app.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.devices.ui.LauncherAppsLoader
import app.devices.ui.SavePhoneAction
import app.devices.ui.TagEditorViewModel
import app.devices.ui.save
import app.ui.StateResetAction
import c2.Catalog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import selriRen.TagEntity
import selriRen.id
import selriRen.name
import webhook.WebhookMethod

/** "Add action" from the home screen: pick a kind, fill in what its save step takes, save. */
@Composable
fun AddActionScreen(vm: TagEditorViewModel, initial: Any? = null, onDone: () -> Unit) {
    // initial: an existing tag's editor (StateUpdater 1/2 picks it), null for the kind list.
    val kindState = remember { mutableStateOf(initial) }
    var kind by kindState
    val picking = remember { mutableStateOf(true) }
    val name = remember { mutableStateOf(when (initial) { is WebMode -> initial.existing; is PhoneMode -> initial.existing; is OpenMode -> initial.existing; else -> null }?.name ?: "") }
    val scope = vm.viewModelScope
    when (val k = kind) {
        // The first commit's editors: the Magic Action screen and the web request form.
        is MagicMode -> {
            val tags by vm.uiState.collectAsState()
            CompositionLocalProvider(LocalEditorTags provides tags.tags) { EditorScreen(vm, k.existing, onDone) }
            return
        }
        is WebMode -> {
            WebEditor(vm, k.existing, name, onDone)
            return
        }
        "pc" -> {
            ui.labels.PcRelayScreen(vm, onDone)
            return
        }
        "fennolin" -> {
            app.fennolin.ui.FennoLinLogScreen(vm, onDone)
            return
        }
        else -> {}
    }
    Column(Modifier.padding(16.dp).verticalScroll(rememberScrollState())) {
        if (kind != null) Field("Name", name)
        when (val k = kind) {
            // StateResetAction's branches 2-5 close the list (picking) and store the new kind's mode.
            null -> listOf("Magic Action" to 2, "Phone" to 4, "PC relay" to -1, "FennoLin log" to -2, "Open app" to 3, "Webhook" to 5).forEach { (label, branch) ->
                TextButton(if (branch < 0) ({ kind = if (branch == -1) "pc" else "fennolin" }) else StateResetAction(picking, kindState, branch) as () -> Unit) { Text(label) }
            }
            is PhoneMode -> {
                // Radio rows per catalog group (StatusTextContent 0); the Do Not Disturb card while access is missing.
                val picked = remember { mutableStateOf<Any?>(k.existing?.deviceId) }
                val dndAllowed = remember { mutableStateOf(false) }
                LaunchedEffect(Unit, block = NotificationPolicyCheck(vm, dndAllowed, null) as suspend CoroutineScope.() -> Unit)
                for ((title, commands) in Catalog.groups) {
                    ButtonLabelContent(title, 1).Content()
                    commands.forEach { c -> StatusTextContent(c, picked, 0).Content() }
                }
                if (!dndAllowed.value) PermissionCardContent(LocalContext.current, vm, 1).Content()
                FieldRowContent(null, { scope.launch(block = SavePhoneAction(k.existing, name.value, "phone", picked.value as String, vm)); onDone() }, picked.value != null, "Save", 0).Content()
            }
            is OpenMode -> LauncherAppsLoader(vm).load().forEach { app ->
                TextButton({ scope.launch { vm.save(k.existing, name.value.ifBlank { app.label }, "apps", "open", app.packageName) }; onDone() }) { Text(app.label) }
            }
            else -> {}
        }
        TextButton(onDone) { Text("Cancel") }
    }
}

/** The web request form (EditorScaffoldContent) and its save (SaveTemplateAction). */
@Composable
private fun WebEditor(vm: TagEditorViewModel, tag: TagEntity?, name: MutableState<String>, onDone: () -> Unit) {
    val template = remember { mutableStateOf("") }
    val url = remember { mutableStateOf(tag?.webhookUrl.orEmpty()) }
    val method = remember { mutableStateOf(tag?.webhookMethod?.let { WebhookMethod.valueOf(it) } ?: WebhookMethod.POST) }
    val body = remember { mutableStateOf(tag?.webhookBody.orEmpty()) }
    val iconKey = remember { mutableStateOf(tag?.iconKey ?: "web") }
    val header = remember { mutableStateOf(tag?.webhookSecretHeader.orEmpty()) }
    val secret = remember { mutableStateOf("") }
    val secretVisible = remember { mutableStateOf(false) }
    val urlValid = url.value.isBlank() || url.value.startsWith("http://") || url.value.startsWith("https://")
    LazyColumn(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        EditorScaffoldContent(tag, template, method, url, body, name, iconKey, urlValid, header, secret, secretVisible)(this)
        item {
            FieldRowContent(onDone, SaveTemplateAction(vm, tag, onDone, name, iconKey, url, method, body, header, secret), true, "Save", 0).Content()
        }
    }
}

@Composable
private fun Field(label: String, state: MutableState<String>) =
    OutlinedTextField(state.value, { state.value = it }, label = { Text(label) }, singleLine = true)
