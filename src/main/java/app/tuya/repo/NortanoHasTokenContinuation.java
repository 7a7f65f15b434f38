/*
 * Resumes NortanoRepository.hasToken; invokeSuspend stores the incoming value and calls hasToken
 * again with this object.
 */
package app.tuya.repo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NortanoHasTokenContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final NortanoRepository repository;

   public NortanoHasTokenContinuation(NortanoRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Stored before re-entry so hasToken can read the value or failure it was resumed with.
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      Object outcome = this.repository.hasToken(this);
      return outcome;
   }
}
