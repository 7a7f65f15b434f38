/*
 * Resumes TuyaDeviceRepository.setColor; each resume stores the delivered value, flags label and
 * calls setColor again on the stored repository.
 */
package app.tuya.repo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for setColor. The deviceId, deviceName and index fields survive a suspension.
 */
public final class TuyaLoadItemContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final TuyaDeviceRepository repository;
   public TuyaDeviceRepository savedRepository;
   public String deviceId;
   public String deviceName;
   public int index;

   public TuyaLoadItemContinuation(TuyaDeviceRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // Besides this object the arguments are null and zero, so the call's own parameters carry
      // nothing from the earlier step.
      Object outcome = this.repository.setColor(null, null, 0, this);
      return outcome;
   }
}
