/*
 * Carries NortanoRepository.getToken across suspensions, holding only the step, the delivered
 * value and the repository it resumes.
 */
package app.tuya.repo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NortanoGetTokenContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final NortanoRepository repository;

   public NortanoGetTokenContinuation(NortanoRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The high bit flags a resume; the lower bits still hold the step.
      this.label |= Integer.MIN_VALUE;
      Object outcome = this.repository.getToken(this);
      return outcome;
   }
}
