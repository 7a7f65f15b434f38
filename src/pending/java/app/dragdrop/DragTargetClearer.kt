/*
 * A traversal visitor over DragTargetNode trees: a node whose e.q is false is skipped along with
 * its subtree, and every other node has its activeChild cleared before the traversal continues.
 */
package app.dragdrop

import kotlin.jvm.internal.Lambda
import t0.TraverseDescendantsAction.ContinueTraversal
import t0.TraverseDescendantsAction.SkipSubtreeAndContinueTraversal

/** Clears the active child of every attached [DragTargetNode] it visits. */
internal class DragTargetClearer(arity: Int) : Lambda<Any?>(arity), (Any?) -> Any? {
    override fun invoke(node: Any?): Any? {

        val n = node as DragTargetNode
        return if (!n.e.q) {
            SkipSubtreeAndContinueTraversal
        } else {
            // A leftover child would otherwise be taken as the current target by
            // dispatchDragMoved.
            n.activeChild = null
            ContinueTraversal
        }
    }
}
