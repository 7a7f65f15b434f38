/*
 * Draws one filter chip for each option in TagResult.all, marked selected when its id equals
 * selectedId. Tapping a chip blanks the name, host, port and token inputs before it stores the new
 * id, so values typed for one option never carry over to another.
 */
package app.devices.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import app.devices.ui.TagResult

@Composable
fun LazyItemScope.TagResultChips(
    selectedId: MutableState<String>,
    nameInput: MutableState<String>,
    hostInput: MutableState<String>,
    portInput: MutableState<String>,
    tokenInput: MutableState<String>,
) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        for (option in TagResult.all) {
            // Tapping the chip that is already selected still clears all four inputs, because the
            // clearing does not check whether the id changed.
            FilterChip(
                selected = selectedId.value == option.id,
                onClick = {
                    nameInput.value = ""
                    hostInput.value = ""
                    portInput.value = ""
                    tokenInput.value = ""
                    selectedId.value = option.id
                },
                label = { Text(option.label) },
            )
        }
    }
}
