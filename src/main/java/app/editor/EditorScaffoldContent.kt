/*
 * Lays out the webhook editor form as a callable that, given a LazyListScope, appends its items in
 * a fixed order. Template choice appears only when no tag is being edited, and the body field
 * appears only for methods other than GET. The MutableState objects are shared with the field
 * composables, so user edits write straight back to the caller's state.
 */
package app.editor

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import selriRen.TagEntity
import webhook.WebhookMethod

class EditorScaffoldContent(
    val tag: TagEntity?,
    val selectedTemplateState: MutableState<String>,
    val methodState: MutableState<WebhookMethod>,
    val urlState: MutableState<String>,
    val bodyState: MutableState<String>,
    val nameState: MutableState<String>,
    val iconKeyState: MutableState<String>,
    val isUrlValid: Boolean,
    val secretHeaderState: MutableState<String>,
    val secretValueState: MutableState<String>,
    val secretVisibleState: MutableState<Boolean>,
) : (LazyListScope) -> Unit {

    /**
     * Reads selectedTemplateState and methodState when it is invoked, so the set of items reflects
     * their values at that moment.
     */
    override operator fun invoke(value: LazyListScope) {
        value.item { WebhookIntro() }
        // Templates are only offered when creating a new tag
        if (tag == null) {
            value.item { TemplatesHeading() }
            value.item {
                TemplateChips(
                    selectedTemplateState = selectedTemplateState,
                    methodState = methodState,
                    urlState = urlState,
                    bodyState = bodyState,
                    nameState = nameState,
                )
            }
            // A blank value means no template has been chosen yet, so the hint is left out.
            if (selectedTemplateState.value.isNotBlank()) {
                value.item { TemplateHint(selectedTemplateState = selectedTemplateState) }
            }
        }
        value.item { NameField(nameState = nameState) }
        value.item { IconKeyPicker(iconKeyState = iconKeyState) }
        value.item { UrlField(isUrlValid = isUrlValid, urlState = urlState) }
        value.item { MethodSelector(methodState = methodState) }
        // Hiding the field for GET does not clear bodyState, so any earlier body text is kept.
        if (methodState.value != WebhookMethod.GET) {
            value.item { BodyField(bodyState = bodyState) }
        }
        value.item { FormHeading() }
        value.item { SecretHeaderField(secretHeaderState = secretHeaderState) }
        value.item {
            SecretValueField(
                secretValueState = secretValueState,
                secretVisibleState = secretVisibleState,
            )
        }
        value.item { SecretNote() }
        value.item { PostSection() }
    }
}
