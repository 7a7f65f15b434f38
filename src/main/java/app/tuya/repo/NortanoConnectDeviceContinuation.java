/*
 * Resumes NortanoRepository.connectDevice; invokeSuspend records the value it is resumed with and
 * calls connectDevice again on the stored repository.
 */
package app.tuya.repo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.nortano.NortanoApi;

public final class NortanoConnectDeviceContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final NortanoRepository repository;
   /**
    * Slot for a NortanoApi reference, alongside the two String fields, for values the method keeps
    * between steps.
    */
   public NortanoApi api;
   public String deviceId;
   public String deviceName;

   public NortanoConnectDeviceContinuation(NortanoRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      Object outcome = this.repository.connectDevice(null, null, null, this);
      return outcome;
   }
}
