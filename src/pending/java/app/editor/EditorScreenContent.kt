/*
 * Fills a lazy list for the editor screen, acting as a function applied to a LazyListScope. In
 * order, it adds an actions item, a settings item, then for each catalog group a header and one
 * item per button, an optional permission card, and a footer. The name, value and enabled states
 * are passed into the child contents rather than held here.
 */
package app.editor

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import c2.Catalog
import app.devices.ui.FieldSelector
import app.devices.ui.TagEditorViewModel
import R1.ActionsContent
import R1.BandItemContent
import R1.SettingsContent2

class EditorScreenContent(
    val editable: Boolean,
    val nameState: MutableState<String>,
    val valueState: MutableState<String>,
    val enabledState: MutableState<Boolean>,
    val permissionState: MutableState<Boolean>,
    val context: Context,
    val permissionHelper: TagEditorViewModel,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        with(scope) {
            val actionsContent = ActionsContent(nameState, valueState, 3)
            item {
                actionsContent()
            }

            val settingsContent = SettingsContent2(enabledState = enabledState, 20)
            item {
                settingsContent()
            }

            // One header and one list of buttons per catalog group
            for ((title, buttons) in Catalog.groups) {
                // Lazy list keys must be unique, so each header key is its group title with a
                // head- prefix; two groups with the same title would collide.
                item(key = "head-$title") {
                    ButtonLabelContent(title, 1).Content()
                }
                // One BandItemContent is built per group and reused for every button in that
                // group.
                val content = BandItemContent(
                    buttons, valueState = valueState, nameState = nameState, 1,
                )
                items(
                    items = buttons,
                    key = FieldSelector(14)::invoke
                ) { field ->
                    content(field)
                }
            }

            // The permission card appears only when the screen is editable and
            // permissionState.value is false.
            if (editable && !permissionState.value) {
                item {
                    PermissionCardContent(context, permissionHelper, 1).Content()
                }
            }

            item {
                EditorFooterContent(editable, valueState, 0).Content()
            }
        }
    }
}
