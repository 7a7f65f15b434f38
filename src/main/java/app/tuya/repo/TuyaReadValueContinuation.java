/*
 * Carries TuyaDeviceRepository.setBrightness across suspensions; invokeSuspend records the resumed
 * value and re-enters setBrightness with this object.
 */
package app.tuya.repo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for setBrightness. The deviceId, deviceName and index fields are kept between steps.
 */
public final class TuyaReadValueContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   /**
    * Set once by the constructor; it is the receiver of each re-entry, while savedRepository is a
    * separate slot.
    */
   public final TuyaDeviceRepository repository;
   public TuyaDeviceRepository savedRepository;
   public String deviceName;
   public int index;
   public String deviceId;

   public TuyaReadValueContinuation(TuyaDeviceRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit flags the resume.
      this.label |= Integer.MIN_VALUE;
      Object outcome = this.repository.setBrightness(null, null, 0, this);
      return outcome;
   }
}
