package app.fennolin.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ElevatedCard
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.commands.CommandLists
import app.devices.ui.TagEditorViewModel
import selriRen.TagEntity

val TagEntity.title: String get() = friendlyName
val TagEntity.itemName: String? get() = fennoLinItemName
val TagEntity.amount: String? get() = fennoLinAmount
val TagEntity.units: String? get() = fennoLinUnit

/** A saved PC action's subtitle: what it sends. */
fun formatLogSubtitle(log: TagEntity): String = CommandLists.describe(log)

/**
 * One card of LogListContent: LogCardContent (variant 0 a FennoLin log, 1 a PC action) with the
 * screen's remove state for its delete button.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun logCardItem(log: TagEntity?, itemNameState: MutableState<*>, amountState: MutableState<*>, viewModel: TagEditorViewModel, removeState: MutableState<*>, variant: Int) {
    ElevatedCard(Modifier.fillMaxWidth()) {
        LogCardContent(viewModel, log!!, removeState as MutableState<Boolean>, variant)(this)
    }
}
