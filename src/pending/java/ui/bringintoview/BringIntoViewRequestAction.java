/*
 * Handles a bring-into-view request by asking the Android View found from the layout node to show
 * the supplier's bounds. The bounds are first shifted by the offset coordinates.X returns for 0L.
 * A null result from the supplier sends no request, and the method never suspends.
 */
package ui.bringintoview;

import android.graphics.Rect;
import android.view.View;

import c3.Unit;

import j3.ContinuationImpl;

import q3.Function0;

import t0.Z_2;
import t0.f_2;
import t0.m_2;

public final class BringIntoViewRequestAction implements BringIntoViewResponder {
   public final m_2 layoutNode;

   public BringIntoViewRequestAction(m_2 layoutNode) {
      this.layoutNode = layoutNode;
   }

   @Override
   public final Object bringIntoView(Z_2 coordinates, Function0 boundsProvider, ContinuationImpl continuation) {
      View view = f_2.x(this.layoutNode);
      long offset = coordinates.X(0L);
      b0.d_2 bounds = (b0.d_2)boundsProvider.invoke();
      if (bounds != null) {
         bounds = bounds.h(offset);
      }

      if (bounds != null) {
         // Float edges are truncated toward zero, so 10.7 becomes 10; passing false lets the view
         // scroll non-immediately.
         view.requestRectangleOnScreen(new Rect((int)bounds.a_3, (int)bounds.b, (int)bounds.c, (int)bounds.d), false);
      }

      return Unit.INSTANCE;
   }
}
