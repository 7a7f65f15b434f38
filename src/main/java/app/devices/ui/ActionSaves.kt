package app.devices.ui

import selriRen.TagEntity
import androidx.lifecycle.viewModelScope
import webhook.WebhookMethod

/** The app's stores the editor's save steps use (secrets). */
val TagEditorViewModel.stores get() = container

/** Saves a webhook tag from the web editor's fields (SaveTemplateAction). */
suspend fun TagEditorViewModel.save(
    tag: TagEntity?, name: String, iconKey: String, url: String, method: WebhookMethod, body: String, secretHeader: String, secretValue: String,
) = WebhookSaveJob(secretHeader, secretValue, tag, this, name, iconKey, url, method, body).run()

/** Saves an open-app tag: [target] is the app's package (app/ui/ActionRunner). */
suspend fun TagEditorViewModel.save(tag: TagEntity?, name: String, iconKey: String, kind: String, target: String) =
    SaveTagAction(tag, this, name, iconKey, target, kind).invoke(viewModelScope)
