/*
 * Keeps the suspended state of NortanoRepository.lookupDevice, with a NortanoApi slot and a device
 * id slot for values the method holds across a suspension.
 */
package app.tuya.repo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.nortano.NortanoApi;

public final class NortanoLookupDeviceContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final NortanoRepository repository;
   public NortanoApi api;
   public String deviceId;

   public NortanoLookupDeviceContinuation(NortanoRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Flags the call as a resume without disturbing the step stored in the low bits.
      this.label |= Integer.MIN_VALUE;
      Object outcome = this.repository.lookupDevice(null, null, this);
      return outcome;
   }
}
