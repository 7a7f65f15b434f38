/*
 * A layout node that answers bring-into-view requests by running a coroutine scope block over the
 * requested coordinates and bounds supplier. computeTargetRect turns supplied bounds into a
 * rectangle offset relative to this node. It returns null unless the node is attached and C has
 * already run. The node reports the static key through m and returns false from x0.
 */
package ui.bringintoview;

import G.d2_2;

import V.p;

import c3.Unit;

import i3.CoroutineSingletons;

import j1.l_2;

import j3.ContinuationImpl;

import kotlinx.coroutines.CoroutineScopeKt;

import l0.c_2;

import o.k_2;

import q3.Function0;

import t0.Z_2;
import t0.f_2;
import t0.p0_2;
import t0.v_2;

public final class BringIntoViewNode extends p implements BringIntoViewResponder, v_2, p0_2 {
   public static final l_2 key;
   public k_2 scrollState;
   public boolean hasFocus;

   // Bounds from the provider, moved into this node's coordinates; null when detached, unplaced or unavailable.
   public static final b0.d_2 computeTargetRect(BringIntoViewNode node, Z_2 coordinates, Function0 boundsProvider) {
      boolean attached = node.q;
      b0.d_2 target = null;
      // hasFocus becomes true only inside C, so before C runs every request yields null, even on
      // an attached node.
      if (attached && node.hasFocus) {
         Z_2 nodeCoordinates = f_2.u(node);
         // When coordinates.R0().q is false, the coordinates are dropped, the supplier is never
         // invoked, and the result is null.
         if (!coordinates.R0().q) {
            coordinates = null;
         }

         if (coordinates != null) {
            b0.d_2 bounds = (b0.d_2)boundsProvider.invoke();
            if (bounds != null) {
               // The a_3 and b values of the rectangle from P, packed by c_2.e, become the offset
               // that h applies to the supplied bounds.
               b0.d_2 source = nodeCoordinates.P(coordinates, false);
               target = bounds.h(c_2.e(source.a_3, source.b));
            }
         }
      }

      return target;
   }

   @Override
   public final Object bringIntoView(Z_2 coordinates, Function0 boundsProvider, ContinuationImpl continuation) {
      d2_2 bringIntoViewBlock = new d2_2(this, coordinates, boundsProvider);
      // Both blocks receive the same node, coordinates and supplier, and this call may suspend.
      Object result = CoroutineScopeKt.coroutineScope(new BringIntoViewScopeBlock(this, coordinates, boundsProvider, bringIntoViewBlock, null), continuation);
      // Any non-suspended outcome is reported as Unit, so the scope's own value is discarded.
      return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
   }

   @Override
   public final void C(Z_2 coordinates) {
      this.hasFocus = true;
   }

   @Override
   public final Object m() {
      return key;
   }

   @Override
   public final boolean x0() {
      return false;
   }

   static {
      key = new l_2(11);
   }
}
