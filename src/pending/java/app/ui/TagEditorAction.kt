/*
 * Serves as a single callback whose behaviour depends on which constructor built it. Built with an
 * entry and a scope (mode 0), it takes an icon string and stores or removes it under the entry's
 * "icon:" preference key. It then refreshes IconPrefs, clears the selection and launches an
 * IconRefreshTask. Built with six states (mode 1), it takes a LazyListScope and adds editor rows,
 * ending with either a target field or a filtered picker list.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import app.devices.ui.FieldSelector
import app.editor.ActionFormLambdas
import app.picker.PickerItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TagEditorAction : (Any?) -> Unit {
    // 0: stores the chosen icon of an entry, otherwise: builds the editor list
    val mode: Int
    val selectionState: MutableState<Any?>
    val valueState: MutableState<Any?>
    val typeState: MutableState<Any?>
    val targetState: MutableState<Any?>
    // The entry whose icon changes (mode 0) or the search query state
    val entryOrQuery: Any
    // The coroutine scope (mode 0) or the state holding the loaded items
    val scopeOrItems: Any

    constructor(
        selectionState: MutableState<Any?>,
        valueState: MutableState<Any?>,
        typeState: MutableState<Any?>,
        targetState: MutableState<Any?>,
        queryState: MutableState<Any?>,
        itemsState: MutableState<Any?>
    ) {
        // Mode 1 reuses the shared fields: the query state goes into entryOrQuery and the items
        // state into scopeOrItems. For that reason, invoke casts them back according to the mode.
        this.mode = 1
        this.selectionState = selectionState
        this.valueState = valueState
        this.typeState = typeState
        this.targetState = targetState
        this.entryOrQuery = queryState
        this.scopeOrItems = itemsState
    }

    constructor(
        entry: TagEntry,
        scope: CoroutineScope,
        selectionState: MutableState<Any?>,
        valueState: MutableState<Any?>,
        typeState: MutableState<Any?>,
        targetState: MutableState<Any?>
    ) {
        this.mode = 0
        this.entryOrQuery = entry
        this.scopeOrItems = scope
        this.selectionState = selectionState
        this.valueState = valueState
        this.typeState = typeState
        this.targetState = targetState
    }

    override fun invoke(input: Any?) {
        if (this.mode == 0) {
            val icon = input as String?
            val id = (this.entryOrQuery as TagEntry).id
            // A null icon removes the stored choice instead of writing one. Both branches refresh
            // IconPrefs after the edit.
            if (icon == null) {
                IconPrefs.prefs().edit().remove("icon:" + id).apply()
                IconPrefs.refresh()
            } else {
                IconPrefs.prefs().edit().putString("icon:" + id, icon).apply()
                IconPrefs.refresh()
            }
            // The selection is cleared before the refresh task starts. The launch returns at once,
            // and the task then runs in the entry's scope.
            selectionState.value = null
            (scopeOrItems as CoroutineScope).launch(block = IconRefreshTask(valueState, typeState, targetState))
        } else {
            val listScope = input as LazyListScope
            listScope.item { SettingsContent2(selectionState) }
            listScope.item { SettingsContent2(valueState) }
            listScope.item { ActionsContent(typeState, targetState) }
            // For type "link", only the target field is added. Any other type, including null,
            // shows the query field and the picker list.
            if (typeState.value as String? == "link") {
                listScope.item { SettingsContent2(targetState) }
            } else {
                val query = entryOrQuery as MutableState<Any?>
                listScope.item { SettingsContent2(query) }
                val value = (scopeOrItems as MutableState<Any?>).value as List<PickerItem>?
                if (value == null) {
                    listScope.item(content = ActionFormLambdas.loadingItem)
                } else {
                    val list = ArrayList<PickerItem>()
                    for (item in value) {
                        // Keeps items whose name contains the query text, ignoring case; for
                        // example, the query "lamp" keeps "Desk Lamp". An empty query keeps every
                        // item.
                        if (item.name.contains(query.value as String, ignoreCase = true)) {
                            list.add(item)
                        }
                    }
                    listScope.items(list, key = FieldSelector(15)) { item ->
                        ComposableItemRenderer(item, targetState, selectionState)
                    }
                }
            }
        }
    }
}
