/*
 * Carries TuyaDeviceRepository.getAuth across suspensions, holding just the step, the delivered
 * value and the repository it re-enters.
 */
package app.tuya.repo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TuyaGetAuthContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final TuyaDeviceRepository repository;

   public TuyaGetAuthContinuation(TuyaDeviceRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the resume flag in the sign bit while the low bits keep the step.
      this.label |= Integer.MIN_VALUE;
      Object outcome = this.repository.getAuth(this);
      return outcome;
   }
}
