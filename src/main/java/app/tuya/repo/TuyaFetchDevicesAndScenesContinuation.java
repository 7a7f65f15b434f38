/*
 * Holds the suspended state of TuyaDeviceRepository.fetchDevicesAndScenes, with slots for a
 * LoginRequest, two lists and a repository reference that can outlive each suspension.
 */
package app.tuya.repo;

import app.tuya.storage.LoginRequest;
import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TuyaFetchDevicesAndScenesContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final TuyaDeviceRepository repository;
   public LoginRequest request;
   public List items;
   public TuyaDeviceRepository savedRepository;
   public List pending;

   public TuyaFetchDevicesAndScenesContinuation(TuyaDeviceRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // The first argument is null; a request or lists from before a suspension can only reach the
      // call through the fields.
      Object outcome = this.repository.fetchDevicesAndScenes(null, this);
      return outcome;
   }
}
