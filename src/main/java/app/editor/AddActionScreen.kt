package app.editor

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.devices.ui.LauncherAppsLoader
import app.devices.ui.SaveMagicAction
import app.devices.ui.SavePcAction
import app.devices.ui.SavePhoneAction
import app.devices.ui.TagEditorViewModel
import app.devices.ui.save
import app.model.ActivationMode
import c2.Catalog
import com.obvera.taprelay.domain.model.ActionStep
import kotlinx.coroutines.launch
import selriRen.id
import selriRen.name
import webhook.WebhookMethod

/** "Add action" from the home screen: pick a kind, fill in what its save step takes, save. */
@Composable
fun AddActionScreen(vm: TagEditorViewModel, onDone: () -> Unit) {
    var kind by remember { mutableStateOf<Any?>(null) }
    val name = remember { mutableStateOf("") }
    val scope = vm.viewModelScope
    Column(Modifier.padding(16.dp).verticalScroll(rememberScrollState())) {
        if (kind != null) Field("Name", name)
        when (val k = kind) {
            null -> listOf("Magic Action" to MagicMode(null), "Phone" to PhoneMode(null), "PC relay" to "pc", "Open app" to OpenMode(null), "Webhook" to WebMode(null))
                .forEach { (label, mode) -> TextButton({ kind = mode }) { Text(label) } }
            is PhoneMode -> for ((title, commands) in Catalog.groups) {
                Text(title, style = MaterialTheme.typography.labelLarge)
                commands.forEach { c -> TextButton({ scope.launch(block = SavePhoneAction(k.existing, name.value, "phone", c, vm)); onDone() }) { Text(Catalog.label(c)) } }
            }
            is OpenMode -> LauncherAppsLoader(vm).load().forEach { app ->
                TextButton({ scope.launch { vm.save(k.existing, name.value.ifBlank { app.label }, "apps", "open", app.packageName) }; onDone() }) { Text(app.label) }
            }
            is WebMode -> {
                val url = remember { mutableStateOf("") }
                val method = remember { mutableStateOf(WebhookMethod.POST) }
                val body = remember { mutableStateOf("") }
                val header = remember { mutableStateOf("") }
                val secret = remember { mutableStateOf("") }
                Field("URL", url)
                WebhookMethod.values().forEach { m -> TextButton({ method.value = m }) { Text(if (m == method.value) "[$m]" else "$m") } }
                if (method.value != WebhookMethod.GET) Field("Body", body)
                Field("Secret header", header)
                Field("Secret value", secret)
                Button(SaveTemplateAction(vm, k.existing, onDone, name, mutableStateOf("web"), url, method, body, header, secret)) { Text("Save") }
            }
            is MagicMode -> {
                val steps = remember { mutableStateListOf<ActionStep>() }
                val picking = remember { mutableStateOf(false) }
                steps.forEach { Text(it.label) }
                val tags by vm.uiState.collectAsState()
                tags.tags.forEach { tag -> TextButton({ AddStepHandler(0, steps, picking)(tag) }) { Text("Add ${tag.name}") } }
                StepListSheet(AddStepHandler(1, steps, picking))
                Button({ scope.launch(block = SaveMagicAction(k.existing, vm, name.value, "magic", steps.toList(), ActivationMode.EXECUTE)); onDone() }) { Text("Save") }
            }
            else -> {
                val action = remember { mutableStateOf("") }
                val value = remember { mutableStateOf("") }
                Field("Action", action)
                Field("Value", value)
                Button({ scope.launch(block = SavePcAction(null, action.value, name.value, value.value, vm)); onDone() }) { Text("Save") }
            }
        }
        TextButton(onDone) { Text("Cancel") }
    }
}

@Composable
private fun Field(label: String, state: MutableState<String>) =
    OutlinedTextField(state.value, { state.value = it }, label = { Text(label) }, singleLine = label != "Body")
