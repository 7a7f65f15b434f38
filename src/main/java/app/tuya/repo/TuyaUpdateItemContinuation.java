/*
 * Resumes TuyaDeviceRepository.setColorAndBrightness; each resume stores the delivered value,
 * flags label and calls setColorAndBrightness again on the stored repository.
 */
package app.tuya.repo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for setColorAndBrightness. The value and index fields keep both int arguments across
 * suspensions.
 */
public final class TuyaUpdateItemContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final TuyaDeviceRepository repository;
   public TuyaDeviceRepository savedRepository;
   public String deviceName;
   public int value;
   public int index;
   public String deviceId;

   public TuyaUpdateItemContinuation(TuyaDeviceRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // Both int arguments are zero on re-entry and the strings null; only this object links the
      // call to its earlier steps.
      Object outcome = this.repository.setColorAndBrightness(null, null, 0, 0, this);
      return outcome;
   }
}
