/*
 * Keeps the suspended state of NortanoRepository.searchDevices, with slots for a List, a device id
 * and a repository reference that searchDevices can fill before suspending.
 */
package app.tuya.repo;

import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NortanoSearchDevicesContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final NortanoRepository repository;
   public List items;
   public String deviceId;
   public NortanoRepository savedRepository;

   public NortanoSearchDevicesContinuation(NortanoRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Or-ing Integer.MIN_VALUE marks a resume and keeps the step in the lower bits.
      this.label |= Integer.MIN_VALUE;
      Object outcome = this.repository.searchDevices(null, this);
      return outcome;
   }
}
