/*
 * Keeps the suspended state of TuyaDeviceRepository.getScenes: the resumed value goes into result,
 * label is flagged and getScenes runs again on the stored repository.
 */
package app.tuya.repo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TuyaGetScenesContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final TuyaDeviceRepository repository;
   /**
    * A second repository slot, separate from the final repository used to re-enter.
    */
   public TuyaDeviceRepository savedRepository;

   public TuyaGetScenesContinuation(TuyaDeviceRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      Object outcome = this.repository.getScenes(this);
      return outcome;
   }
}
