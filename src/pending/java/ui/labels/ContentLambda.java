/*
 * Six shared Function2 singletons, each chosen by its kind, emit one fixed piece of content into
 * the composer they receive. Kinds 0, 1, 2 and 5 hand a literal string to k4.b. Kinds 3 and 4 hand
 * h1_2.c a value from K2.a_2.C() or w_2.E() together with a description string. The second
 * argument is the changed mask, which is tested before anything is emitted.
 */
package ui.labels;

import D1.w_2;

import G.h1_2;
import G.k4;

import J.p;

import c3.Unit;

import q3.Function2;

public final class ContentLambda implements Function2 {
   /**
    * Using these instances gives one object per kind; the public constructor still allows others,
    * which fall to the default branch.
    */
   public static final ContentLambda windowsPcLabel = new ContentLambda(0);
   public static final ContentLambda removeItemHint = new ContentLambda(1);
   public static final ContentLambda tapRelayName = new ContentLambda(2);
   public static final ContentLambda backButton = new ContentLambda(3);
   public static final ContentLambda deleteButton = new ContentLambda(4);
   public static final ContentLambda codeLabel = new ContentLambda(5);
   /**
    * Selects the switch branch; any value other than 0 to 4 behaves like kind 5.
    */
   public final int kind;

   public ContentLambda(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object composerArg, Object changed) {
      p composer;
      // In each case: skip when nothing changed and the composer allows skipping.
      switch (this.kind) {
         case 0:
            composer = (p)composerArg;
            // Only the low two bits of changed count: changed 2 or 6 gives 2 and may skip, while
            // 0, 1 or 3 always emit. Skipping also needs composer.D() to return true.
            if ((((Number)changed).intValue() & 3) == 2 && composer.D()) {
               composer.R();
            } else {
               k4.b("Windows PC", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
            }

            break;
         case 1:
            composer = (p)composerArg;
            if ((((Number)changed).intValue() & 3) == 2 && composer.D()) {
               composer.R();
            } else {
               k4.b("This removes the item and any controller button, tag or place pointing at it.", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
            }

            break;
         case 2:
            composer = (p)composerArg;
            if ((((Number)changed).intValue() & 3) == 2 && composer.D()) {
               composer.R();
            } else {
               k4.b("Name in TapRelay", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
            }

            break;
         case 3:
            composer = (p)composerArg;
            if ((((Number)changed).intValue() & 3) == 2 && composer.D()) {
               composer.R();
            } else {
               // Kinds 3 and 4 differ only in the first argument and the string passed to h1_2.c.
               h1_2.c(K2.a_2.C(), "Back", null, 0L, composer, 48, 12);
            }

            break;
         case 4:
            composer = (p)composerArg;
            if ((((Number)changed).intValue() & 3) == 2 && composer.D()) {
               composer.R();
            } else {
               h1_2.c(w_2.E(), "Delete", null, 0L, composer, 48, 12);
            }

            break;
         // Catches kind 5 and every other value outside 0 to 4.
         default:
            composer = (p)composerArg;
            if ((((Number)changed).intValue() & 3) == 2 && composer.D()) {
               composer.R();
            } else {
               k4.b("Code", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
            }
      }

      return Unit.INSTANCE;
   }
}
