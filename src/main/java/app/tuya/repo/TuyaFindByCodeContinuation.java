/*
 * Resumes TuyaDeviceRepository.findByCode; invokeSuspend stores the delivered value, flags label
 * and re-enters findByCode on the stored repository.
 */
package app.tuya.repo;

import app.tuya.storage.LoginRequest;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TuyaFindByCodeContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final TuyaDeviceRepository repository;
   public TuyaDeviceRepository savedRepository;
   public String deviceId;
   /**
    * Slot for a LoginRequest, next to the device id and repository slots, for values kept between
    * steps.
    */
   public LoginRequest request;

   public TuyaFindByCodeContinuation(TuyaDeviceRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      Object outcome = this.repository.findByCode(null, null, this);
      return outcome;
   }
}
