package app.devices.ui

import kotlinx.coroutines.flow.first

/** Moves [triggerId] by [direction] places in the saved order, clamped to the list bounds. */
suspend fun TagEditorViewModel.moveStepSuspend(triggerId: String, direction: Int) {
    val currentSteps = container.config.steps.first().toMutableList()
    val index = currentSteps.indexOf(triggerId)
    if (index < 0) return
    // Clamping keeps index 0 at 0 for direction -1, and the early return then skips a redundant
    // save.
    val newIndex = (index + direction).coerceIn(0, currentSteps.size - 1)
    if (newIndex == index) return
    currentSteps.removeAt(index)
    currentSteps.add(newIndex, triggerId)
    container.config.saveOrder(currentSteps)
}
