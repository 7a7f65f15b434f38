package app.dragdrop

import L1.l_2
import V.p
import a.b_2
import android.view.DragEvent
import kotlin.jvm.internal.Ref
import l0.c_2
import t0.TraversableNode
import t0.TraverseDescendantsAction.CancelTraversal
import t0.TraverseDescendantsAction.ContinueTraversal
import t0.TraverseDescendantsAction.SkipSubtreeAndContinueTraversal
import t0.f_2
import t0.m_2

//region: Internal Nodes
/**
 * Nestable drag target node. Tracks a single active child in [activeChild] and forwards
 * drag events to it.
 */
internal class DragTargetNode : p(), TraversableNode, m_2 {
    override fun m(): Any = ExecutionListener.key

    var activeChild: DragTargetNode? = null

    /**
     * Drops the active child when B0 runs, so no later event is forwarded to it.
     */
    override fun B0() {
        activeChild = null
    }

    /**
     * Forwards the event to the active child.
     *
     * @param event the drag event
     * @return the active child's result, or `false` when there is no active child.
     */
    fun dispatchDragStarted(event: l_2): Boolean {
        return activeChild?.dispatchDragStarted(event) ?: false
    }

    /**
     * Forwards the entered event to the active child.
     *
     * @param event the drag event
     */
    fun dispatchDragEntered(event: l_2) {
        activeChild?.dispatchDragEntered(event)
    }

    /**
     * Forwards the exited event to the active child and clears it.
     *
     * @param event the drag event
     */
    fun dispatchDragExited(event: l_2) {
        activeChild?.dispatchDragExited(event)
        // Cleared only after forwarding, so the old child still receives its exit event.
        activeChild = null
    }

    /**
     * Picks the child under the drag position and sends it the enter, move and exit events.
     */
    fun dispatchDragMoved(event: l_2) {
        // The current child is kept while the offset is still inside it, so the tree search only
        // runs when the drag leaves it.
        val currentTarget = activeChild
        // event.f must hold a DragEvent; any other type throws ClassCastException here.
        val dragEvt = (event.f as DragEvent)
        val offset = c_2.e(dragEvt.x, dragEvt.y)
        // Drag To Current Child
        val currentActive =
            if (currentTarget != null && b_2.e(currentTarget, offset)) {
                currentTarget
            // Drag To New Child
            } else {
                // Approach for node discovery
                if (!e.q) null
                else {
                    // The search stops at the first descendant containing the offset; nodes with q
                    // false are skipped with their whole subtrees.
                    val ref = Ref.ObjectRef<DragTargetNode?>()
                    f_2.z(this) {
                        if (!(it as DragTargetNode).q) {
                            SkipSubtreeAndContinueTraversal
                        } else {
                            if (!b_2.e(it, offset)) ContinueTraversal
                            else {
                                ref.element = it // Direct Write to ref
                                CancelTraversal
                            }
                        }
                    }
                    ref.element
                }
            }

        // State Machine for events
        if (currentActive != null && currentTarget == null) {
            // A newly entered child gets enter before move, so it sees the position it was picked
            // for.
            currentActive.dispatchDragEntered(event)
            currentActive.dispatchDragMoved(event)
        // Left the active child
        } else if (currentActive == null && currentTarget != null) {
            // System onExited
            currentTarget.dispatchDragExited(event)
        // Moved to a different child
        } else if (currentActive != currentTarget) {
            // When switching children, the new one is entered before the old one exits.
            currentActive?.dispatchDragEntered(event)
            currentActive?.dispatchDragMoved(event)
            currentTarget?.dispatchDragExited(event)
        // Still over the same child
        } else {
            currentActive?.dispatchDragMoved(event)
        }

        // Stored last so the next move compares against the child chosen now.
        activeChild = currentActive
    }

    fun dispatchDrop(event: l_2) {
        activeChild?.dispatchDrop(event)
    }
}
