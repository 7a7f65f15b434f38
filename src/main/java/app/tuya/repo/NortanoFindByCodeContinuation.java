/*
 * Holds the suspended state of NortanoRepository.findByCode: the step, the last delivered value
 * and slots for a NortanoApi and a device id.
 */
package app.tuya.repo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.nortano.NortanoApi;

public final class NortanoFindByCodeContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final NortanoRepository repository;
   public NortanoApi api;
   public String deviceId;

   public NortanoFindByCodeContinuation(NortanoRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Bit 31 set means this call resumes a suspended findByCode rather than starting one.
      this.label |= Integer.MIN_VALUE;
      Object outcome = this.repository.findByCode(null, null, this);
      return outcome;
   }
}
