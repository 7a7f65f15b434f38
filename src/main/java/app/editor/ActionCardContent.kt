/*
 * Renders the step list as a Compose content lambda that takes the scaffold's padding. It builds
 * the item builder once per key set with StepListItems and hands it to a LazyColumn driven by the
 * given LazyListState.
 */
package app.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import selriRen.TagEntity
import com.obvera.taprelay.domain.model.ActionStep

/**
 * Screen body: a lazy list of the steps, padded by the scaffold's insets.
 */
class ActionCardContent(
    val model: LazyListState,
    val action: TagEntity?,
    val onTap: MutableState<Boolean>,
    val index: Int,
    val steps: SnapshotStateList<ActionStep>,
    val leadingColor: MutableState<String>,
    val textColor: MutableState<String>,
    val iconColor: MutableState<Boolean>,
    val borderColor: State<List<ActionStep>>,
) : (@Composable (PaddingValues) -> Unit) {
    @Composable
    override fun invoke(paddings: PaddingValues) {
        // The item builder is only recreated when the action, the state or the index changes.
        val listContent = remember(action, onTap, index) {
            // The other arguments are captured as the instances in hand when the builder is made,
            // so a new steps list or color holder passed later is not picked up until action,
            // onTap or index changes.
            StepListItems(action, steps, leadingColor, textColor, onTap, index, iconColor, borderColor)
        }
        // The scaffold padding keeps the whole list clear of the bars, contentPadding adds 16 dp
        // at the sides and 12 dp at the top and bottom inside the scroll area, and items sit 8 dp
        // apart.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddings),
            state = model,
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            content = listContent,
        )
    }
}
