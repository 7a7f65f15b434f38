/*
 * Resumes GoveeRepository.DefaultImpls.setColorAndBrightness: invokeSuspend records the delivered
 * value, marks label and re-enters that static method with this object as its continuation.
 */
package app.tuya.repo;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for GoveeRepository.DefaultImpls.setColorAndBrightness. The repository, both names and index outlive
 * each suspension.
 */
public final class ApplyTargetStateContinuation extends ContinuationImpl {
   public Object result;
   public GoveeRepository repository;
   public int label;
   public String deviceId;
   public String deviceName;
   public int index;

   public ApplyTargetStateContinuation(Continuation continuation) {
      super(continuation);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit marks this call as a resume; a label without it reads as a fresh call.
      this.label = this.label | Integer.MIN_VALUE;
      return GoveeRepository.DefaultImpls.setColorAndBrightness(null, null, null, 0, 0, this);
   }
}
