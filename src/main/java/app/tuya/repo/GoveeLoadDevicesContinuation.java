/*
 * Keeps the suspended state of GoveeDeviceRepository.loadDevices; besides the step it has slots
 * for a second repository reference and an earlier result that loadDevices can fill between steps.
 */
package app.tuya.repo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GoveeLoadDevicesContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final GoveeDeviceRepository repository;
   public GoveeDeviceRepository savedRepository;
   /**
    * Separate from result, which each resume overwrites with the newest delivered value.
    */
   public Object savedResult;

   public GoveeLoadDevicesContinuation(GoveeDeviceRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      Object outcome = this.repository.loadDevices(null, this);
      return outcome;
   }
}
