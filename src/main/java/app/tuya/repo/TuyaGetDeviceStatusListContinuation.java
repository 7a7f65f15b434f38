/*
 * Resumes TuyaDeviceRepository.getDeviceStatusList; each resume stores the delivered value and
 * calls getDeviceStatusList again with a null first argument and this object.
 */
package app.tuya.repo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TuyaGetDeviceStatusListContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final TuyaDeviceRepository repository;
   public TuyaDeviceRepository savedRepository;
   /**
    * Slot for a device id that the method can keep across a suspension.
    */
   public String deviceId;

   public TuyaGetDeviceStatusListContinuation(TuyaDeviceRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      Object outcome = this.repository.getDeviceStatusList(null, this);
      return outcome;
   }
}
