/*
 * Resumes GoveeRepository.DefaultImpls.lookupDevice by saving the delivered value, flagging label
 * and calling the static method again with this object.
 */
package app.tuya.repo;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for the static GoveeRepository.DefaultImpls.lookupDevice. It holds no repository.
 */
public final class RefreshAuthContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public String deviceId;

   public RefreshAuthContinuation(Continuation continuation) {
      super(continuation);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Bit 31 marks the resume; the step stays in the lower bits.
      this.label = this.label | Integer.MIN_VALUE;
      return GoveeRepository.DefaultImpls.lookupDevice(null, null, null, this);
   }
}
