package ui.labels;

import J.d0_2;

import c3.Unit;

import q3.Function0;
import q3.Function3;

/**
 * Reads all values when invoked, not when built, and passes them to onChange as strings.
 */
public final class ValueChangeAction implements Function0 {
   public final Function3 onChange;
   public final boolean hasSecondValue;
   public final d0_2 firstValue;
   public final d0_2 secondValue;
   public final d0_2 thirdValue;

   public ValueChangeAction(Function3 onChange, boolean hasSecondValue, d0_2 firstValue, d0_2 secondValue, d0_2 thirdValue) {
      this.onChange = onChange;
      this.hasSecondValue = hasSecondValue;
      this.firstValue = firstValue;
      this.secondValue = secondValue;
      this.thirdValue = thirdValue;
   }

   @Override
   public final Object invoke() {
      // Each value is cast to String, so a non-string value throws ClassCastException.
      String first = (String) this.firstValue.getValue();
      Function3 callback = this.onChange;
      String second;
      // Without a second value, secondValue is never read and an empty string is passed in place
      // of null.
      if (this.hasSecondValue) {
         second = (String) this.secondValue.getValue();
      } else {
         second = "";
      }

      callback.invoke(first, second, (String) this.thirdValue.getValue());
      return Unit.INSTANCE;
   }
}
