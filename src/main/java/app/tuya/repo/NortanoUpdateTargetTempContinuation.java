/*
 * Resumes NortanoRepository.updateTargetTemp; invokeSuspend saves the incoming value and calls
 * updateTargetTemp again with null and zero besides this object.
 */
package app.tuya.repo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NortanoUpdateTargetTempContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final NortanoRepository repository;
   /**
    * Distinct from result, which every resume overwrites, so an earlier value can be held here.
    */
   public Object savedResult;
   public String deviceId;
   public String value;
   public int temperature;

   public NortanoUpdateTargetTempContinuation(NortanoRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      Object outcome = this.repository.updateTargetTemp(null, 0, this);
      return outcome;
   }
}
