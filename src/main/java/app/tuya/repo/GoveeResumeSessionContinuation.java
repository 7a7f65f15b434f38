/*
 * Holds the suspended state of GoveeDeviceRepository.resumeSession, with slots for a repository
 * reference and a GoveeApiClient that can outlive a suspension.
 */
package app.tuya.repo;

import com.obvera.taprelay.data.remote.govee.GoveeApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GoveeResumeSessionContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final GoveeDeviceRepository repository;
   public GoveeDeviceRepository savedRepository;
   public GoveeApiClient apiClient;

   public GoveeResumeSessionContinuation(GoveeDeviceRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Marks the re-entry so it is not taken for a fresh call; the step stays in the lower bits.
      this.label |= Integer.MIN_VALUE;
      Object outcome = this.repository.resumeSession(this);
      return outcome;
   }
}
