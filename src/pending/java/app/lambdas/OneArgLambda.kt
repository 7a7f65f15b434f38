/*
 * Dispatches one-argument callbacks that also hold a captured object, with the branch chosen by
 * kind. Several branches build kotlinx.serialization descriptors or describe their elements from
 * the captured serializer or descriptor. Others post or cancel a band-link notification for the
 * captured application, add actions to an ActionGroupBuilder based on captured item state, return
 * copies of ControllerHapticSettings with one captured value swapped in, or push an AodOutcome
 * into the captured RemoteModeActivity's state. Both captured and the argument are cast per
 * branch, so each must match the kind.
 */
package app.lambdas

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.util.Log
import app.haptics.ControllerHapticSettings
import app.haptics.HapticLength
import app.haptics.HapticStrength
import app.haptics.HapticStyle
import app.ui.BandRetryTask
import app.remote.RemoteStatus
import app.support.FloatStateHolder
import app.ui.ActionGroupBuilder
import aod.AodOutcome
import app.ui.ControlItem
import com.obvera.taprelay.R
import com.obvera.taprelay.TapRelayApplication
import com.obvera.taprelay.ui.remote.RemoteModeActivity
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptorImpl
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.TripleSerializer

class OneArgLambda(val captured: Any, val kind: Int) : (Any?) -> Any? {
    override operator fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val builder = p1 as ClassSerialDescriptorBuilder
            builder.element("type", String.serializer().descriptor)
            // The value element gets a contextual descriptor named after the base class, e.g. base
            // class Foo gives "kotlinx.serialization.Polymorphic<Foo>".
            builder.element(
                "value",
                buildSerialDescriptor(
                    "kotlinx.serialization.Polymorphic<" + (captured as PolymorphicSerializer<*>).baseClass.simpleName + ">",
                    SerialKind.CONTEXTUAL
                )
            )
            Unit
        }

        1 -> {
            val index = p1 as Int
            val descriptor = captured as SerialDescriptorImpl
            // Describes one element as its name and serial name, e.g. "id: kotlin.Int" for an Int
            // element named id.
            descriptor.getElementName(index) + ": " + descriptor.getElementDescriptor(index).serialName
        }

        // Adds nothing; ZeroArgLambda kind 3 uses this to build a descriptor with no elements.
        2 -> Unit
        3 -> {
            val index = p1 as Int
            val descriptor = captured as PluginGeneratedSerialDescriptor
            descriptor.getElementName(index) + ": " + descriptor.getElementDescriptor(index).serialName
        }

        4 -> {
            val builder = p1 as ClassSerialDescriptorBuilder
            val serializer = captured as TripleSerializer<*, *, *>
            // Element descriptors come from the triple's three component serializers, in order.
            builder.element("first", serializer.aSerializer.descriptor)
            builder.element("second", serializer.bSerializer.descriptor)
            builder.element("third", serializer.cSerializer.descriptor)
            Unit
        }

        5 -> {
            val on = p1 as Boolean
            val app = captured as TapRelayApplication
            val nm = app.getSystemService(NotificationManager::class.java)
            if (nm != null) {
                if (!on) {
                    // Turning off cancels the notification under the same id that the on branch
                    // posts with.
                    nm.cancel(47774)
                } else {
                    val launch = app.packageManager.getLaunchIntentForPackage("com.mc.xiaomi1")
                    // No notification is posted when there is no launch intent for that package,
                    // since the tap would have no target.
                    if (launch != null) {
                        try {
                            val ch = NotificationChannel(
                                "band_link_notify",
                                "Band link problems",
                                NotificationManager.IMPORTANCE_DEFAULT
                            )
                            ch.description = "When Notify for Xiaomi is not connected to your band"
                            ch.setSound(null, null)
                            ch.enableVibration(false)
                            // The channel is created on every show; creating a channel whose id
                            // already exists does not add a second one.
                            nm.createNotificationChannel(ch)
                            val n = androidx.core.app.NotificationCompat.Builder(app, "band_link_notify")
                                .setSmallIcon(R.drawable.ic_explore).setContentTitle("Band controls paused")
                                .setContentText("Notify isn't connected to your band. Tap to open Notify.")
                                .setAutoCancel(true).setOnlyAlertOnce(true).setContentIntent(
                                    PendingIntent.getActivity(
                                        app, 1, launch, PendingIntent.FLAG_IMMUTABLE
                                    )
                                ).build()
                            nm.notify(47774, n)
                        } catch (e: Throwable) {
                            Log.w("TapRelayBand", "[BandBridge] could not show the Notify hint: $e")
                        }
                    }
                }
            }
            Unit
        }

        6 -> {
            (p1 as ActionGroupBuilder).apply {
                val curOn = (captured as ControlItem).on
                // The fourth argument is true only on the action that matches the item's current
                // on value.
                addAction("on", "On", "toggle_on", curOn == true)
                addAction("off", "Off", "power_settings_new", curOn == false)
            }
            Unit
        }

        7 -> {
            (p1 as ActionGroupBuilder).apply {
                val t = captured as BandRetryTask
                // Each label entry becomes a "light:"-prefixed action, flagged when it equals the
                // task's address.
                for (lab in t.label) addAction("light:$lab", lab.capitalizeLabel(), "lightbulb", t.address == lab)
            }
            Unit
        }

        // Kinds 8 to 10 return a new settings copy with only one field replaced by the captured
        // value.
        8 -> (p1 as ControllerHapticSettings).copy(length = captured as HapticLength)
        9 -> (p1 as ControllerHapticSettings).copy(strength = captured as HapticStrength)
        10 -> (p1 as ControllerHapticSettings).copy(style = captured as HapticStyle)
        11 -> {
            val outcome = p1 as AodOutcome
            val activity = captured as RemoteModeActivity
            // The tag is always stored; the slot counter and status only change for non-silent
            // outcomes.
            activity.selectedTag.value = outcome
            if (!outcome.silent) {
                activity.selectedSlot.value = activity.selectedSlot.value + 1
                val text = outcome.text
                // Text "Lights on • Kitchen" gives title "Lights on" and detail "Kitchen". Text
                // without the separator keeps it all as the title with an empty detail, and a
                // blank title becomes "Done". The last flag is true unless the outcome failed.
                activity.pendingTag.value =
                    RemoteStatus(
                        text.substringBefore(" • ").ifBlank { "Done" },
                        text.substringAfter(" • ", ""),
                        !outcome.failed
                    )
            }
            Unit
        }

        else -> {
            (captured as FloatStateHolder).setValue(0f); Unit
        }
    }
}
