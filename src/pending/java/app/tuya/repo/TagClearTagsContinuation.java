/*
 * Resumes TagRepository.clearTags; invokeSuspend stores the delivered value and calls clearTags
 * again with this object.
 */
package app.tuya.repo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TagClearTagsContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final TagRepository repository;

   public TagClearTagsContinuation(TagRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // A set sign bit marks a resume; the step number is untouched.
      this.label |= Integer.MIN_VALUE;
      Object outcome = this.repository.clearTags(this);
      return outcome;
   }
}
