/*
 * Resumes NortanoRepository.removeDevice; each resume stores the delivered value and re-enters
 * removeDevice on the repository given to the constructor.
 */
package app.tuya.repo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.nortano.NortanoApi;

public final class NortanoRemoveDeviceContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final NortanoRepository repository;
   public NortanoApi api;
   public String deviceId;

   public NortanoRemoveDeviceContinuation(NortanoRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // With bit 31 set the call counts as a resume; the step sits in the remaining bits.
      this.label |= Integer.MIN_VALUE;
      Object outcome = this.repository.removeDevice(null, null, this);
      return outcome;
   }
}
