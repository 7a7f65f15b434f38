/*
 * Holds fifteen a_2 values built once in the static initializer. Each wraps one content object
 * with false and a fixed int that differs per field. Six wrap the shared ContentLambda instances
 * and nine wrap ButtonLabelContent fields, so every token reuses an existing object instead of
 * creating a new one.
 */
package ui.labels;

import R.a_2;

public abstract class MenuItemTokens {
   public static final a_2 windowsPcItem;
   public static final a_2 backItem;
   public static final a_2 item3;
   public static final a_2 item4;
   public static final a_2 item5;
   public static final a_2 deleteItem;
   public static final a_2 item7;
   public static final a_2 item8;
   public static final a_2 codeItem;
   public static final a_2 item10;
   public static final a_2 item11;
   public static final a_2 removeItem;
   public static final a_2 item13;
   public static final a_2 item14;
   public static final a_2 tapRelayItem;

   static {
      // Reading ContentLambda.windowsPcLabel triggers ContentLambda's own class initialization
      // before the value is taken.
      windowsPcItem = new a_2(ContentLambda.windowsPcLabel, false, -396278265);
      backItem = new a_2(ContentLambda.backButton, false, -1290773402);
      // The ButtonLabelContent fields are not taken in order: item3 takes fifth and item10 takes
      // first, so the numeric suffix is not an index into it.
      item3 = new a_2(ButtonLabelContent.fifth, false, 88423931);
      item4 = new a_2(ButtonLabelContent.sixth, false, -1861344621);
      item5 = new a_2(ButtonLabelContent.seventh, false, -1524187394);
      deleteItem = new a_2(ContentLambda.deleteButton, false, -10883335);
      item7 = new a_2(ButtonLabelContent.eighth, false, 121416032);
      item8 = new a_2(ButtonLabelContent.ninth, false, 1024336610);
      codeItem = new a_2(ContentLambda.codeLabel, false, 1135799928);
      item10 = new a_2(ButtonLabelContent.first, false, 1833650429);
      item11 = new a_2(ButtonLabelContent.second, false, -703689729);
      removeItem = new a_2(ContentLambda.removeItemHint, false, -2128445051);
      item13 = new a_2(ButtonLabelContent.third, false, 1435331172);
      item14 = new a_2(ButtonLabelContent.fourth, false, 1005672866);
      tapRelayItem = new a_2(ContentLambda.tapRelayName, false, -1227674036);
   }
}
