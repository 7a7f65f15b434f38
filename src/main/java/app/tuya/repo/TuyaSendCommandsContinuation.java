/*
 * Resumes TuyaDeviceRepository.sendCommands; each resume stores the delivered value and calls
 * sendCommands again with two nulls and this object.
 */
package app.tuya.repo;

import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TuyaSendCommandsContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final TuyaDeviceRepository repository;
   public TuyaDeviceRepository savedRepository;
   public String deviceId;
   /**
    * List slot, with the device id slot, for values sendCommands keeps across a suspension.
    */
   public List items;

   public TuyaSendCommandsContinuation(TuyaDeviceRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      Object outcome = this.repository.sendCommands(null, null, this);
      return outcome;
   }
}
