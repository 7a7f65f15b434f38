/*
 * For an enabled node, adds an Android set-progress action built from the a field of the h_2.g
 * entry; an absent entry adds nothing.
 */
package ui.a11y;

import A0.a_2;
import A0.h_2;
import A0.o_2;
import A0.u_2;

import e1.c_2;

public abstract class SetProgressSemantics {
   public static final void addSetProgressAction(e1.h_2 info, o_2 node) {
      if (SemanticsChecks.isEnabled(node)) {
         u_2 key = h_2.g;
         a_2 floatAction = (a_2)node.d.e.get(key);
         if (floatAction != null) {
            info.a(new c_2(null, android.R.id.accessibilityActionSetProgress, floatAction.a, null));
         }
      }

   }
}
