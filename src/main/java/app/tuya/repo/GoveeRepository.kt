package app.tuya.repo

import app.model.ActionType
import app.model.TargetType
import java.util.ArrayList
import model.CapabilityMode
import model.ControlCapabilities
import model.LightSnapshot

/**
 * Every method is asynchronous (a suspend function: from Java the last argument is the caller's
 * continuation, and the Object returned is either the result or the coroutine suspension marker).
 */
interface GoveeRepository {
   suspend fun setEnabled(deviceId: String, deviceName: String, enabled: Boolean): Any?

   suspend fun findByCode(deviceId: String, deviceName: String): Any? = null

   suspend fun lookupDevice(deviceId: String, deviceName: String): Any? = ControlCapabilities(CapabilityMode.SWITCH)

   /**
    * The extraValue and secondExtraValue arguments are boxed, so callers may pass null for them.
    */
   suspend fun sendRequest(deviceId: String, targetType: TargetType, targetId: String, actionType: ActionType, value: Int, extraValue: Int?, secondExtraValue: Int?, extra: String?): Any? =
      sendDeviceRequest(deviceId, targetId, value, extraValue, secondExtraValue)

   /** A device target: value 1 turns it on (with the level and colour given), any other value turns it off. */
   suspend fun sendDeviceRequest(deviceId: String, deviceName: String, value: Int, level: Int?, colour: Int?) {
      when {
         value != 1 -> setEnabled(deviceId, deviceName, false)
         colour != null && level != null -> setColorAndBrightness(deviceId, deviceName, colour, level)
         colour != null -> setColor(deviceId, deviceName, colour)
         level != null -> setBrightness(deviceId, deviceName, level)
         else -> setEnabled(deviceId, deviceName, true)
      }
   }

   suspend fun setColorAndBrightness(deviceId: String, deviceName: String, value: Int, index: Int): Any? {
      setColor(deviceId, deviceName, value)
      return setBrightness(deviceId, deviceName, index)
   }

   suspend fun setBrightness(deviceId: String, deviceName: String, index: Int): Any?

   suspend fun connectDevice(deviceId: String, deviceName: String, value: String): Any?

   suspend fun disconnectDevice(deviceId: String, deviceName: String, value: String): Any?

   suspend fun saveAll(items: ArrayList<Pair<String, String>>): Any? = items.map { (id, name) -> lookupDevice(id, name) }

   suspend fun removeDevice(deviceId: String, deviceName: String): Any? = LightSnapshot()

   suspend fun resumeSession(): Any?

   suspend fun setColor(deviceId: String, deviceName: String, index: Int): Any?
}
