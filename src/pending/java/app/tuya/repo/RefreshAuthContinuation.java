package app.tuya.repo;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import util.RepositoryHelpers;

/**
 * Saved state for the static RepositoryHelpers.refreshAuth. It holds no repository.
 */
public final class RefreshAuthContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public String deviceId;

   public RefreshAuthContinuation(Continuation continuation) {
      super(continuation);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit marks a resume. The low bits keep the step.
      this.label = this.label | Integer.MIN_VALUE;
      return RepositoryHelpers.refreshAuth(null, null, this);
   }
}
