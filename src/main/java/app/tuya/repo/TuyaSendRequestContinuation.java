/*
 * Resumes TuyaDeviceRepository.sendRequest; invokeSuspend saves the delivered value and re-enters
 * sendRequest on the stored repository.
 */
package app.tuya.repo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TuyaSendRequestContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final TuyaDeviceRepository repository;
   public TuyaDeviceRepository savedRepository;
   public String deviceId;

   public TuyaSendRequestContinuation(TuyaDeviceRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // All eight leading arguments are null or zero; only this object carries state, with
      // deviceId as its one String slot.
      Object outcome = this.repository.sendRequest(null, null, null, null, 0, null, null, null, this);
      return outcome;
   }
}
