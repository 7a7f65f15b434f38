/*
 * Resumes GoveeRepository.DefaultImpls.saveAll by storing the delivered value, flagging label and
 * calling the static method again with this object.
 */
package app.tuya.repo;

import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for GoveeRepository.DefaultImpls.saveAll. The items list is kept across suspensions.
 */
public final class MergeDevicesContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public List items;

   public MergeDevicesContinuation(Continuation continuation) {
      super(continuation);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting bit 31 keeps the step number intact while marking a resume.
      this.label = this.label | Integer.MIN_VALUE;
      return GoveeRepository.DefaultImpls.saveAll(null, null, this);
   }
}
