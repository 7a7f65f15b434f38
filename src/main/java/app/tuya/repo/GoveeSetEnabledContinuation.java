/*
 * Carries the state of GoveeDeviceRepository.setEnabled; the apiClient, deviceId, enabled and
 * deviceName fields give the method room to keep its values between steps.
 */
package app.tuya.repo;

import com.obvera.taprelay.data.remote.govee.GoveeApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GoveeSetEnabledContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final GoveeDeviceRepository repository;
   public GoveeApiClient apiClient;
   public String deviceId;
   public boolean enabled;
   public String deviceName;

   public GoveeSetEnabledContinuation(GoveeDeviceRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // Apart from this object the arguments are null or false, so saved values have to come from
      // its fields.
      Object outcome = this.repository.setEnabled(null, null, false, this);
      return outcome;
   }
}
