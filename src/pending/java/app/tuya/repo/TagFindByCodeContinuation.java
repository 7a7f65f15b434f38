/*
 * Holds the suspended state of TagRepository.findByCode, with a repository slot and a device id
 * slot the method can fill before it suspends.
 */
package app.tuya.repo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TagFindByCodeContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   /**
    * Receiver of every re-entry.
    */
   public final TagRepository repository;
   public TagRepository savedRepository;
   public String deviceId;

   public TagFindByCodeContinuation(TagRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Flags a resume, leaving the step in the lower bits.
      this.label |= Integer.MIN_VALUE;
      Object outcome = this.repository.findByCode(null, null, this);
      return outcome;
   }
}
