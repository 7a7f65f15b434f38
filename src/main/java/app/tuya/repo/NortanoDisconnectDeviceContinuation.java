/*
 * Keeps the suspended state of NortanoRepository.disconnectDevice: the resumed value goes into
 * result, label is flagged, and disconnectDevice runs again with this object.
 */
package app.tuya.repo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.nortano.NortanoApi;

public final class NortanoDisconnectDeviceContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final NortanoRepository repository;
   public NortanoApi api;
   public String deviceId;
   public String deviceName;

   public NortanoDisconnectDeviceContinuation(NortanoRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // The arguments besides this object are all null; state from before the suspension rides in
      // the fields.
      Object outcome = this.repository.disconnectDevice(null, null, null, this);
      return outcome;
   }
}
