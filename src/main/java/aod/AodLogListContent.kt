/*
 * Builds the settings list as LazyListScope entries in a fixed order: header, card tags, row tags,
 * display and behaviour settings, an optional advanced block, then a footer. The caller owns every
 * MutableState passed in and hands it to the setting items, which receive the view model alongside
 * it; only armedId reaches the card items.
 */
package aod

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import app.AodViewModel
import selriRen.TagEntity
import selriRen.id

internal fun LazyListScope.AodLogListContent(
    cards: ArrayList<TagEntity>,
    rows: ArrayList<TagEntity>,
    viewModel: AodViewModel,
    armedId: MutableState<*>,
    dimLevel: MutableState<*>,
    timeout: MutableState<*>,
    keepOn: MutableState<*>,
    scale: MutableState<*>,
    haptics: MutableState<*>,
    confirmTaps: MutableState<*>,
    showAdvanced: MutableState<Boolean>,
    logDetail: MutableState<*>,
    retentionDays: MutableState<*>,
    clearConfirm: MutableState<*>,
) {
    item { AodHeader() }
    item { CardsTitle() }
    // An empty card list gets a hint item, and items() then adds nothing, so the section still
    // shows its title and hint.
    if (cards.isEmpty()) {
        item { NoCardsHint() }
    }
    // Keys are tag ids, so an id repeated within the same LazyList makes Compose throw; the keys
    // also let items keep their state when the list order changes.
    items(cards, key = { it.id }) { card ->
        CardItem(card, viewModel, armedId)
    }
    item { RowsTitle() }
    if (rows.isEmpty()) {
        item { NoRowsHint() }
    }
    items(rows, key = { it.id }) { row ->
        RowItem(row, viewModel)
    }
    item { SettingsTitle() }
    // keepOn is passed both here and to KeepOnSetting below, so both items read and write one
    // shared state.
    item { DisplaySettings(viewModel, dimLevel, timeout, keepOn) }
    item { ScaleSetting(viewModel, scale) }
    item { BehaviourTitle() }
    item { HapticsSetting(viewModel, haptics) }
    item { ConfirmTapsSetting(viewModel, confirmTaps) }
    item { KeepOnSetting(viewModel, keepOn) }
    item { AdvancedToggle(showAdvanced) }
    // Advanced settings are only listed while the section is expanded.
    if (showAdvanced.value) {
        item { LogDetailSetting(viewModel, logDetail) }
        item { RetentionSetting(viewModel, retentionDays, clearConfirm) }
        item { AdvancedNote() }
    }
    item { ListFooter() }
}
