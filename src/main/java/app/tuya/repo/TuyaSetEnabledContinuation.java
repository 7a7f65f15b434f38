/*
 * Keeps the suspended state of TuyaDeviceRepository.setEnabled, with slots for an earlier result,
 * a device id, a boolean and a repository reference.
 */
package app.tuya.repo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TuyaSetEnabledContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final TuyaDeviceRepository repository;
   /**
    * Separate from result, which is overwritten on every resume.
    */
   public Object savedResult;
   public String deviceId;
   public boolean enabled;
   public TuyaDeviceRepository savedRepository;

   public TuyaSetEnabledContinuation(TuyaDeviceRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Flags the resume in the sign bit.
      this.label |= Integer.MIN_VALUE;
      Object outcome = this.repository.setEnabled(null, null, false, this);
      return outcome;
   }
}
