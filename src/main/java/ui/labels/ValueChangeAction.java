/*
 * Bundles a three-string callback with three state holders. When invoked, it reads the current
 * strings and passes them on. The second string is read only when hasSecondValue is set, and an
 * empty string takes its place otherwise.
 */
package ui.labels;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class ValueChangeAction implements Function0 {
   public final Function3 onChange;
   public final boolean hasSecondValue;
   public final MutableState firstValue;
   public final MutableState secondValue;
   public final MutableState thirdValue;

   public ValueChangeAction(Function3 onChange, boolean hasSecondValue, MutableState firstValue, MutableState secondValue, MutableState thirdValue) {
      this.onChange = onChange;
      this.hasSecondValue = hasSecondValue;
      this.firstValue = firstValue;
      this.secondValue = secondValue;
      this.thirdValue = thirdValue;
   }

   @Override
   public final Object invoke() {
      // Values are read at call time rather than at construction, so later state changes are seen;
      // each cast assumes the holder contains a String or null.
      String first = (String) this.firstValue.getValue();
      Function3 callback = this.onChange;
      String second;
      if (this.hasSecondValue) {
         second = (String) this.secondValue.getValue();
      } else {
         second = "";
      }

      callback.invoke(first, second, (String) this.thirdValue.getValue());
      return Unit.INSTANCE;
   }
}
