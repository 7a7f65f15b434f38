/*
 * Resumes GoveeRepository.DefaultImpls.removeDevice, which receives this object and can read label
 * to pick the step to continue from.
 */
package app.tuya.repo;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for GoveeRepository.DefaultImpls.removeDevice. Only the step and the result are kept.
 */
public final class FindSceneContinuation extends ContinuationImpl {
   public Object result;
   public int label;

   public FindSceneContinuation(Continuation continuation) {
      super(continuation);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Or-ing in Integer.MIN_VALUE flags the re-entry without losing the step number in the low
      // bits.
      this.label = this.label | Integer.MIN_VALUE;
      return GoveeRepository.DefaultImpls.removeDevice(null, null, null, this);
   }
}
