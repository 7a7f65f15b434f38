/*
 * When SemanticsChecks.isEnabled accepts the node, looks up four entries in the node's action map.
 * For each one present, it hands info.a a c_2 built from the matching Android page up, down, left
 * or right id and that entry's a field.
 */
package ui.a11y;

import A0.a_2;
import A0.h_2;
import A0.o_2;
import A0.u_2;

import e1.c_2;

import java.util.LinkedHashMap;

public abstract class PageActionSemantics {
   public static final void addPageActions(e1.h_2 info, o_2 node) {
      if (SemanticsChecks.isEnabled(node)) {
         u_2 key = h_2.w;
         LinkedHashMap actions = node.d.e;
         a_2 action = (a_2)actions.get(key);
         // The four lookups are independent, so any subset of them may be added, and a missing
         // entry adds nothing.
         if (action != null) {
            info.a(new c_2(null, android.R.id.accessibilityActionPageUp, action.a, null));
         }

         action = (a_2)actions.get(h_2.y);
         if (action != null) {
            info.a(new c_2(null, android.R.id.accessibilityActionPageDown, action.a, null));
         }

         action = (a_2)actions.get(h_2.x);
         if (action != null) {
            info.a(new c_2(null, android.R.id.accessibilityActionPageLeft, action.a, null));
         }

         action = (a_2)actions.get(h_2.z);
         if (action != null) {
            info.a(new c_2(null, android.R.id.accessibilityActionPageRight, action.a, null));
         }
      }

   }
}
