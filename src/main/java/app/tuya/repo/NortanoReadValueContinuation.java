/*
 * Resumes NortanoRepository.setBrightness; invokeSuspend saves the delivered value, flags label
 * and re-enters setBrightness on the stored repository.
 */
package app.tuya.repo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for setBrightness. The savedIndex field keeps the int argument across a suspension.
 */
public final class NortanoReadValueContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final NortanoRepository repository;
   public String deviceId;
   public int savedIndex;
   public NortanoRepository savedRepository;

   public NortanoReadValueContinuation(NortanoRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // Apart from this object the arguments are null or zero; saved values such as savedIndex
      // travel in the fields.
      Object outcome = this.repository.setBrightness(null, null, 0, this);
      return outcome;
   }
}
