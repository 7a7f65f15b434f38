/*
 * Holds the suspended state of NortanoRepository.resumeSession, with slots for a NortanoApi and a
 * second repository reference that can outlive a suspension.
 */
package app.tuya.repo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.nortano.NortanoApi;

public final class NortanoResumeSessionContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final NortanoRepository repository;
   public NortanoApi api;
   public NortanoRepository savedRepository;

   public NortanoResumeSessionContinuation(NortanoRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // Returns whatever resumeSession gives back: its result, or the suspension marker when it
      // suspends again.
      return this.repository.resumeSession(this);
   }
}
