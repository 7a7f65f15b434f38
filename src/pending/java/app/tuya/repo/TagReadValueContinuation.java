/*
 * Resumes TagRepository.setBrightness; invokeSuspend records the delivered value, flags label and
 * re-enters setBrightness on the repository given at construction.
 */
package app.tuya.repo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for setBrightness. The deviceId and index fields are kept across a suspension.
 */
public final class TagReadValueContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final TagRepository repository;
   public TagRepository savedRepository;
   public String deviceId;
   public int index;

   public TagReadValueContinuation(TagRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // The zero and nulls passed here carry nothing from before; this object is the only link to
      // the earlier steps.
      Object outcome = this.repository.setBrightness(null, null, 0, this);
      return outcome;
   }
}
