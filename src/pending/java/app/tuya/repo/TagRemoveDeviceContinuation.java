/*
 * Keeps the suspended state of TagRepository.removeDevice, holding only the step, the delivered
 * value and the repository it resumes.
 */
package app.tuya.repo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TagRemoveDeviceContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final TagRepository repository;

   public TagRemoveDeviceContinuation(TagRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Bit 31 marks this call as a resume, not a fresh entry.
      this.label |= Integer.MIN_VALUE;
      Object outcome = this.repository.removeDevice(null, null, this);
      return outcome;
   }
}
