package app.dragdrop

import L1.l_2
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import n0.m_2
import o.ScrollableContainerNode
import t0.TraversableNode
import t0.TraverseDescendantsAction.CancelTraversal
import t0.TraverseDescendantsAction.ContinueTraversal
import t0.TraverseDescendantsAction.SkipSubtreeAndContinueTraversal

/**
 * The kind value selects which of three traversal visitors this object acts as; the secondary
 * constructor always selects 0, with the drag's start event that kind 0 sends.
 */
class TraversalAction(private val ref: Ref.BooleanRef, private val kind: Int, private val event: l_2? = null) : Lambda<Any?>(1), (Any?) -> Any?
{
    internal constructor(event: l_2, node: DragTargetNode, ref: Ref.BooleanRef) : this(ref, 0, event)

    override fun invoke(node: Any?): Any?
    {
        return if (kind == 0) {
            val n = node as DragTargetNode
            // A node whose q is false is skipped together with all of its descendants; every other
            // one is sent the start, and the flag is set once any of them takes the drag.
            if (!n.q) SkipSubtreeAndContinueTraversal
            else {
                ref.element = n.dispatchDragStarted(event!!) || ref.element
                ContinueTraversal
            }
        } else if (kind == 1) {
            val n = node as TraversableNode
            val current = ref.element
            ref.element = current || (n as ScrollableContainerNode).r

            !ref.element
        } else {
            val n = node as m_2
            // The first node with t set clears the flag and stops the whole traversal.
            if (n.t) {
                ref.element = false
                CancelTraversal
            }
            else ContinueTraversal
        }
    }
}
