/*
 * Emits text for one LabeledItem, chosen by kind. Kind 0 passes the item's title to k4.b, and any
 * other kind passes its subtitle. The fields are read on every invocation, not captured at
 * construction.
 */
package ui.labels;

import model.LabeledItem;

import G.k4;

import J.p;

import c3.Unit;

import q3.Function2;

public final class LabelContentLambda implements Function2 {
   public final LabeledItem label;
   /**
    * Kind 0 selects the title; every other value selects the subtitle.
    */
   public final int kind;

   public LabelContentLambda(LabeledItem label, int kind) {
      this.kind = kind;
      this.label = label;
   }

   @Override
   public final Object invoke(Object composerArg, Object changed) {
      p composer;
      switch (this.kind) {
         case 0:
            composer = (p)composerArg;
            // Same changed-mask skip test as ContentLambda: low bits equal to 2 plus composer.D().
            if ((((Number)changed).intValue() & 3) == 2 && composer.D()) {
               composer.R();
            } else {
               k4.b(this.label.title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
            }

            break;
         default:
            composer = (p)composerArg;
            if ((((Number)changed).intValue() & 3) == 2 && composer.D()) {
               composer.R();
            } else {
               String subtitle = this.label.subtitle;
               String text = subtitle;
               // A null subtitle becomes an empty string before the call, so this branch never
               // passes null to k4.b.
               if (subtitle == null) {
                  text = "";
               }

               k4.b(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
            }
      }

      return Unit.INSTANCE;
   }
}
