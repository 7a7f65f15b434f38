/*
 * Resumes GoveeDeviceRepository.setColor; each resume stores the delivered value and calls
 * setColor again on the stored repository with this object.
 */
package app.tuya.repo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for setColor. The index and both name fields outlive each suspension.
 */
public final class GoveeLoadItemContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final GoveeDeviceRepository repository;
   public GoveeDeviceRepository savedRepository;
   public String deviceId;
   public int index;
   public String deviceName;
   public String value;

   public GoveeLoadItemContinuation(GoveeDeviceRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // Only this object carries state into the call; the other arguments are null or zero.
      Object outcome = this.repository.setColor(null, null, 0, this);
      return outcome;
   }
}
