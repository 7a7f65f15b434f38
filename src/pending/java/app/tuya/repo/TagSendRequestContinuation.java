/*
 * Resumes TagRepository.sendRequest; invokeSuspend saves the delivered value and calls sendRequest
 * again with eight null or zero arguments and this object.
 */
package app.tuya.repo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TagSendRequestContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final TagRepository repository;
   public TagRepository savedRepository;
   /**
    * Device id slot the method can fill before it suspends.
    */
   public String deviceId;

   public TagSendRequestContinuation(TagRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      Object outcome = this.repository.sendRequest(null, null, null, null, 0, null, null, null, this);
      return outcome;
   }
}
