package app.tuya.repo;

import command.ActionType;
import command.TargetType;
import java.util.ArrayList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Every method is asynchronous. The last argument is the caller's continuation, and the Object
 * returned is either the result or the coroutine suspension marker.
 */
public interface GoveeRepository {
   Object setEnabled(String deviceId, String deviceName, boolean enabled, ContinuationImpl continuation);

   Object findByCode(String deviceId, String deviceName, ContinuationImpl continuation);

   Object lookupDevice(String deviceId, String deviceName, Continuation continuation);

   /**
    * The extraValue and secondExtraValue arguments are boxed, so callers may pass null for them.
    */
   Object sendRequest(String deviceId, TargetType targetType, String targetId, ActionType actionType, int value, Integer extraValue, Integer secondExtraValue, String extra, ContinuationImpl continuation);

   Object updateItem(String deviceId, String deviceName, int value, int index, ContinuationImpl continuation);

   Object readValue(String deviceId, String deviceName, int index, ContinuationImpl continuation);

   Object connectDevice(String deviceId, String deviceName, String value, Continuation continuation);

   Object disconnectDevice(String deviceId, String deviceName, String value, Continuation continuation);

   Object saveAll(ArrayList items, ContinuationImpl continuation);

   Object removeDevice(String deviceId, String deviceName, Continuation continuation);

   Object resumeSession(ContinuationImpl continuation);

   Object loadItem(String deviceId, String deviceName, int index, ContinuationImpl continuation);
}
