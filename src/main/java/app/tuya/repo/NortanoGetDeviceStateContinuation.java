/*
 * Resumes NortanoRepository.getDeviceState: each resume writes the delivered value to result and
 * re-invokes getDeviceState on the same repository.
 */
package app.tuya.repo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.nortano.NortanoApi;

public final class NortanoGetDeviceStateContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   /**
    * Set once in the constructor and used as the receiver of every re-entry.
    */
   public final NortanoRepository repository;
   public NortanoApi api;
   public String deviceId;

   public NortanoGetDeviceStateContinuation(NortanoRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      Object outcome = this.repository.getDeviceState(null, this);
      return outcome;
   }
}
