/*
 * Carries the state of GoveeDeviceRepository.fetchApiKey; each resume stores the result and calls
 * fetchApiKey on the stored repository with this object.
 */
package app.tuya.repo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GoveeFetchApiKeyContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final GoveeDeviceRepository repository;

   public GoveeFetchApiKeyContinuation(GoveeDeviceRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit separates a resume from a first call.
      this.label |= Integer.MIN_VALUE;
      Object outcome = this.repository.fetchApiKey(this);
      return outcome;
   }
}
