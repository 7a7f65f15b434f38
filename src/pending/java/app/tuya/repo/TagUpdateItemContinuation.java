/*
 * Resumes TagRepository.setColorAndBrightness; each resume stores the delivered value, flags label
 * and calls setColorAndBrightness again on the stored repository.
 */
package app.tuya.repo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for setColorAndBrightness. The value and index fields keep the int arguments across
 * suspensions.
 */
public final class TagUpdateItemContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final TagRepository repository;
   public TagRepository savedRepository;
   public String deviceId;
   public int value;
   public int index;

   public TagUpdateItemContinuation(TagRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // Both ints are zero and both strings null on re-entry; the call's arguments carry nothing
      // from the earlier steps.
      Object outcome = this.repository.setColorAndBrightness(null, null, 0, 0, this);
      return outcome;
   }
}
