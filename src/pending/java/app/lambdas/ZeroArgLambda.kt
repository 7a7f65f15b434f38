/*
 * Dispatches zero-argument callbacks over a captured object, with the branch picked by kind.
 * Branches build serial descriptors (some through OneArgLambda builders), compute a descriptor
 * hash, invoke a captured function, or pick a camera id with a flash for the captured
 * TorchController. Others finish the captured activity, read or reset state holders, or ask
 * BandClient for location permissions.
 */
package app.lambdas

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import app.remote.BandClient
import app.support.FloatStateHolder
import app.support.MutableStateHolder
import app.torch.TorchController
import com.obvera.taprelay.ui.NfcTrampolineActivity
import com.obvera.taprelay.widget.WidgetConfigActivity
import java.util.ArrayList
import kotlin.reflect.KType
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.ContextDescriptor
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptorImpl
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.internal.hashCodeImpl

class ZeroArgLambda(val captured: Any, val kind: Int) : () -> Any? {
    override operator fun invoke(): Any? = when (kind) {
        0 -> {
            val serializer = captured as PolymorphicSerializer<*>
            // Builds an open polymorphic descriptor whose type and value elements come from
            // OneArgLambda kind 0, then binds it to the serializer's base class through
            // ContextDescriptor.
            val descriptor = buildSerialDescriptor(
                "kotlinx.serialization.Polymorphic",
                PolymorphicKind.OPEN,
                builder = OneArgLambda(serializer, 0) as ClassSerialDescriptorBuilder.() -> Unit
            )
            ContextDescriptor(descriptor, serializer.baseClass)
        }

        // Classifier of the first type in the captured list; an empty list throws.
        1 -> ((captured as ArrayList<*>)[0] as KType).classifier
        // The hash combines the descriptor with its type parameter descriptors.
        2 -> (captured as SerialDescriptorImpl).let { it.hashCodeImpl(it.typeParametersDescriptors) }
        // OneArgLambda kind 2 adds no elements, so kotlin.Unit is described as an object with
        // none.
        3 -> buildSerialDescriptor(
            "kotlin.Unit",
            StructureKind.OBJECT,
            builder = OneArgLambda(captured, 2) as ClassSerialDescriptorBuilder.() -> Unit
        )

        4 -> {
            (captured as (Unit?) -> Unit).invoke(null); Unit
        }

        5 -> {
            val torch = captured as TorchController
            // Any exception during the camera lookup is caught and the branch returns null, as it
            // does when no camera has a flash.
            runCatching {
                val manager = torch.context.getSystemService("camera") as? CameraManager
                var chosen: String? = null
                if (manager != null) {
                    // Prefer a back-facing camera with a flash, else any camera with a flash.
                    for (id in manager.cameraIdList) {
                        val ch = manager.getCameraCharacteristics(id)
                        if (ch.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) != true) continue
                        if (ch.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK) {
                            chosen = id; break
                        }
                    }
                    // This second pass runs only when no back-facing camera with a flash was
                    // found; the first flashing camera in id order wins.
                    if (chosen == null) for (id in manager.cameraIdList) {
                        val ch = manager.getCameraCharacteristics(id)
                        if (ch.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true) {
                            chosen = id; break
                        }
                    }
                }
                chosen
            }.getOrNull()
        }

        6 -> {
            (captured as NfcTrampolineActivity).finish(); Unit
        }

        // Accepts any Number held in the state and converts it to Float.
        7 -> ((captured as MutableStateHolder).value as Number).toFloat()
        8 -> {
            (captured as BandClient).requestPermissions(
                arrayOf(
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION"
                )
            ); Unit
        }

        9 -> {
            (captured as FloatStateHolder).setValue(0f); Unit
        }

        else -> {
            (captured as WidgetConfigActivity).finish(); Unit
        }
    }
}
