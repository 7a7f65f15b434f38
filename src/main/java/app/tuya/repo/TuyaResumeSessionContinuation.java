/*
 * Holds the suspended state of TuyaDeviceRepository.resumeSession: the step, the delivered value
 * and a repository slot besides the one it re-enters.
 */
package app.tuya.repo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TuyaResumeSessionContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final TuyaDeviceRepository repository;
   public TuyaDeviceRepository savedRepository;

   public TuyaResumeSessionContinuation(TuyaDeviceRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // With bit 31 set the call is a resume rather than a first entry.
      this.label |= Integer.MIN_VALUE;
      Object outcome = this.repository.resumeSession(this);
      return outcome;
   }
}
