/*
 * Carries NortanoRepository.setRoomName across suspensions: each resume records the delivered
 * value and re-invokes setRoomName with this object as continuation.
 */
package app.tuya.repo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.nortano.NortanoApi;

public final class NortanoSetRoomNameContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final NortanoRepository repository;
   /**
    * A NortanoApi slot and two String slots for values setRoomName keeps from one step to the
    * next.
    */
   public NortanoApi api;
   public String deviceId;
   public String deviceName;

   public NortanoSetRoomNameContinuation(NortanoRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      Object outcome = this.repository.setRoomName(null, null, this);
      return outcome;
   }
}
