/*
 * Fills a lazy list in one of two layouts chosen by kind. Kind 0 adds a header row, then one
 * RowEntry per rowItems element, passing both states to each. Any other kind reads a HomeUiState
 * from first and emits an AcGridCard per item.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import app.home.AcGridCard
import app.devices.ui.HomeUiState

internal class LazyListBuilder(private val first: MutableState<Any>, private val second: MutableState<Any>, private val kind: Int) : (LazyListScope) -> Unit {
    override fun invoke(p1: androidx.compose.foundation.lazy.LazyListScope) { val p: LazyListScope = p1
        when (kind) {
            0 -> {
                p.item { RowHeader(first, second) }
                val entries = rowItems
                p.items(entries) { entry -> RowEntry(entry, first, second) }
            }
            else -> { val uiState = first.value as HomeUiState
                // Keying by deviceId lets Compose keep each card's state when items move. Two
                // items with the same deviceId make the list throw.
                p.items(uiState.items, { it.state.deviceId }) { AcGridCard(it, second) } }
        }
    }
}
