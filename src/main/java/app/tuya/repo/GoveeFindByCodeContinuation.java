/*
 * Carries the state of GoveeDeviceRepository.findByCode across suspensions; the apiClient and both
 * name fields give the method a place for values it needs after resuming.
 */
package app.tuya.repo;

import com.obvera.taprelay.data.remote.govee.GoveeApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GoveeFindByCodeContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final GoveeDeviceRepository repository;
   public GoveeApiClient apiClient;
   public String deviceId;
   public String deviceName;

   public GoveeFindByCodeContinuation(GoveeDeviceRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // The other arguments are null, so whatever the resumed step uses from before must already
      // sit in these fields.
      Object outcome = this.repository.findByCode(null, null, this);
      return outcome;
   }
}
