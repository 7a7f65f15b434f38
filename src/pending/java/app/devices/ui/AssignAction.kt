package app.devices.ui

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.actions.ActionLike
import selriRen.ControllerBinding
import selriRen.Geofence
import kotlinx.coroutines.launch

/** Click handler: stores a picked value into a state, or fires a trigger through the view model. */
class AssignAction(
  private val kind: Int,
  private val value: Any,
  private val target: Any,
) : () -> Unit {
  @Suppress("UNCHECKED_CAST")
  override fun invoke() {
    // kind decides how value and target are cast: 0 stores a binding, 1 a string, and 2 an
    // action's id. Any other kind runs the trigger. A mismatch throws ClassCastException.
    when (kind) {
      0 -> (target as MutableState<ControllerBinding>).value = value as ControllerBinding
      1 -> (target as MutableState<String>).value = value as String
      2 -> (target as MutableState<String>).value = (value as ActionLike).id
      else -> {
        // Runs the trigger on the view model's own coroutine scope.
        val tagEditorViewModel = value as TagEditorViewModel
        val trigger = target as Geofence
        tagEditorViewModel.viewModelScope.launch { tagEditorViewModel.runTrigger(trigger) }
      }
    }
  }
}
