/*
 * Resumes GoveeDeviceRepository.setBrightness; invokeSuspend saves the incoming value, flags label
 * and re-enters setBrightness on the stored repository.
 */
package app.tuya.repo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for setBrightness. The deviceId, deviceName and index fields keep the call's arguments
 * across suspensions.
 */
public final class GoveeReadValueContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   /**
    * Fixed at construction; every resume calls setBrightness on this instance.
    */
   public final GoveeDeviceRepository repository;
   public String deviceId;
   public String deviceName;
   public int index;
   public GoveeDeviceRepository savedRepository;
   public String value;

   public GoveeReadValueContinuation(GoveeDeviceRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // A set sign bit identifies a resume; the step number stays in the lower bits.
      this.label |= Integer.MIN_VALUE;
      Object outcome = this.repository.setBrightness(null, null, 0, this);
      return outcome;
   }
}
