/*
 * Resumes TagRepository.lookupDevice; invokeSuspend saves the incoming value and calls
 * lookupDevice again with two nulls and this object.
 */
package app.tuya.repo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TagLookupDeviceContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final TagRepository repository;
   /**
    * Kept apart from result, which each resume overwrites, so an earlier value can be held here.
    */
   public Object savedResult;
   public String deviceId;

   public TagLookupDeviceContinuation(TagRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      Object outcome = this.repository.lookupDevice(null, null, this);
      return outcome;
   }
}
