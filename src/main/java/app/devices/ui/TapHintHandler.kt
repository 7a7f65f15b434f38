/*
 * Serves two roles chosen by constructor. The first constructor fixes index 0, and the handler
 * then activates the stored tag when it receives true while disabled. The second fixes index 1 and
 * writes button semantics with a spoken description. The untyped fields hold either the view model
 * and tag or the label and last-used text, depending on the mode.
 */
package app.devices.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import selriRen.TagEntity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role

class TapHintHandler : Function1<Any?, Unit> {
    private val index: Int
    private val enabled: Boolean
    private val action: Any?
    private val lastUsed: Any?

    constructor(item: TagEntity, viewModel: TagEditorViewModel, enabled: Boolean) {
        index = 0
        this.enabled = enabled
        action = viewModel
        lastUsed = item
    }

    constructor(label: String, lastUsed: String?, enabled: Boolean) {
        index = 1
        action = label
        this.lastUsed = lastUsed
        this.enabled = enabled
    }

    override fun invoke(p1: Any?) {
        // index 0 reacts to a boolean change, index 1 fills in the accessibility description
        when (index) {
            0 -> {
                // Both conditions are needed: a false value or an enabled handler does nothing.
                if (p1 as Boolean && !enabled) {
                    (action as TagEditorViewModel).activateTag(lastUsed as TagEntity)
                }
            }
            else -> {
                val semantics = p1 as SemanticsPropertyReceiver

                semantics.role = Role.Button
                // For label "Desk lamp", lastUsed "5 min" and enabled true, this gives "Desk lamp.
                // 5 min ago. Tap again to run."; a null lastUsed gives "Desk lamp. Not logged
                // yet".
                val payload = buildString {
                    append(action as String)
                    append(". ")
                    append((lastUsed as String?)?.plus(" ago") ?: "Not logged yet")
                    if (enabled) {
                        append(". Tap again to run.")
                    }
                }
                semantics.contentDescription = payload
            }
        }
    }
}
