/*
 * Carries NortanoRepository.refreshDevice across suspensions: the resumed value lands in result
 * and refreshDevice is called again with this object.
 */
package app.tuya.repo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.nortano.NortanoApi;

public final class NortanoRefreshDeviceContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final NortanoRepository repository;
   /**
    * Slots for a NortanoApi and a device id that the method can keep between steps.
    */
   public NortanoApi api;
   public String deviceId;

   public NortanoRefreshDeviceContinuation(NortanoRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      Object outcome = this.repository.refreshDevice(null, this);
      return outcome;
   }
}
