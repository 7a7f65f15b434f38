/*
 * Resumes NortanoRepository.setEnabled; invokeSuspend stores the value delivered on resume, flags
 * label and calls setEnabled again on the stored repository.
 */
package app.tuya.repo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.nortano.NortanoApi;

public final class NortanoSetEnabledContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final NortanoRepository repository;
   public NortanoApi api;
   public String deviceId;
   /**
    * Boolean slot next to the api and id slots; the re-entry call itself passes false.
    */
   public boolean enabled;

   public NortanoSetEnabledContinuation(NortanoRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      Object outcome = this.repository.setEnabled(null, null, false, this);
      return outcome;
   }
}
