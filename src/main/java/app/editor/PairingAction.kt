/*
 * Runs one of two editor actions when invoked, chosen by the kind fixed at construction. Kind zero
 * passes the tag to editTag, clears busy and calls dismiss if one was given. Any other kind
 * launches pairPcCoroutine in the view model's scope with the discovery response and the current
 * code, then clears pending.
 */
package app.editor

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.devices.ui.TagEditorViewModel
import com.obvera.taprelay.pc.PcRelayProtocol.DiscoveryResponse
import kotlinx.coroutines.launch
import selriRen.TagEntity

class PairingAction(
    private val kind: Int,
    private val vm: TagEditorViewModel,
    private val arg: Any,
    private val busy: MutableState<Boolean>,
    private val code: MutableState<String>? = null,
    private val dismiss: (() -> Unit)? = null,
    private val pending: MutableState<DiscoveryResponse?>? = null,
) : () -> Unit {
    override fun invoke() {
        if (kind == 0) {
            vm.editTag(arg as TagEntity)
            busy.value = false
            dismiss?.invoke()
        } else {
            // The code is read before launching, so edits made after the tap do not reach the
            // coroutine. This kind needs a non-null code state.
            val c = code!!.value
            vm.viewModelScope.launch {
                pairPcCoroutine(vm, arg as DiscoveryResponse, c)
            }
            // Pending is cleared at once and does not wait for the launched pairing.
            pending?.value = null
        }
    }
}
