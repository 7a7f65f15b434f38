/*
 * Draws the body of one of three card layouts, chosen by caseIndex: an accessibility-service
 * status card, a device row with a checkbox, and a titled switch row. The untyped fields target,
 * subject and item hold different objects for each layout and are cast back inside invoke. Their
 * types must therefore match the caseIndex they were built with, or the cast fails. enabled is
 * used by all three layouts: it marks the service as switched on in the first, and sets the
 * checkbox or the switch in the other two.
 */
package app.devices.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.devices.ui.TagEditorViewModel
import app.devices.model.DeviceInfo
import app.devices.model.controllable
import app.devices.model.group
import app.devices.model.rumble
import app.devices.model.type

// Content of an ElevatedCard; which card is drawn depends on caseIndex.
class CardContentLambda(
    private val enabled: Boolean,
    private val target: Any?,
    private val subject: Any?,
    private val item: Any?,
    private val caseIndex: Int,
) {
    /**
     * Builds the device-row layout: icon goes into target, viewModel into subject and device into
     * item, matching the casts in branch 1, with caseIndex fixed at 1. Every other layout goes
     * through the primary constructor, with its own objects in the right slots.
     */
    constructor(
        icon: ImageVector,
        enabled: Boolean,
        viewModel: TagEditorViewModel,
        device: DeviceInfo,
    ) : this(enabled, icon, viewModel, device, 1)

    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Index 0 is the service card and 1 is the device row; every other value, negative ones
        // included, draws the switch row.
        when (caseIndex) {
            0 -> {
                // In this branch target must be a Context and subject the State saying whether the
                // service runs. item is a State whose value only picks the wording of the
                // accessibility button.
                val context = target as Context
                val running = subject as State<Boolean>
                val serviceState = item as State<Boolean>
                // Switched on by the user, but the system has not started the service.
                val blocked = enabled
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = "Use controller in any app",
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.titleSmall,
                        )
                        // Running is checked first, so a running service shows the green On label
                        // even when blocked is also true. If running and blocked are both false,
                        // the title stands alone with no dot.
                        if (running.value) {
                            Box(Modifier.size(8.dp).background(Color(0xFF4CAF50), CircleShape))
                            Text(
                                text = "On",
                                color = Color(0xFF4CAF50),
                                style = MaterialTheme.typography.labelMedium,
                            )
                        } else if (blocked) {
                            Box(Modifier.size(8.dp).background(Color(0xFFE0A53A), CircleShape))
                            Text(
                                text = "Blocked by Android",
                                color = Color(0xFFE0A53A),
                                style = MaterialTheme.typography.labelMedium,
                            )
                        }
                    }
                    // The help text and App info button depend on blocked alone and do not look at
                    // running.
                    if (blocked) {
                        Text(
                            text = "You turned it on, but Android has not started it — this happens to apps installed from outside the Play Store. Open TapRelay's App info, tap the ⋮ menu, choose \"Allow restricted settings\", then switch the service off and on again.",
                            color = Color(0xFFE0A53A),
                            style = MaterialTheme.typography.bodySmall,
                        )
                        // ACTION_APPLICATION_DETAILS_SETTINGS with a package URI built from
                        // context.packageName opens this app's system details page.
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                        // Activity.
                        Button(
                            onClick = {
                                context.startActivity(
                                    Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", context.packageName, null),
                                    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                                )
                            },
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            Text(text = "Open App info")
                        }
                    }
                    Text(
                        text = "Let a mapped button fire while you are in another app, on the home screen, or with the screen off. TapRelay only sees the buttons you map — not screen content, not what you do.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    Text(
                        text = "Needs an accessibility permission you grant once. Works with the face buttons, bumpers, stick clicks and Menu / View; the D-pad and triggers stay in-app only. A button used here won't also act in the app in front.",
                        color = MaterialTheme.colorScheme.outline,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // Opens the system list of accessibility services, where the permission is
                    // granted; the same new-task flag covers non-Activity contexts.
                    Button(
                        onClick = {
                            context.startActivity(
                                Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                            )
                        },
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        // Only the label changes with serviceState; the button opens the same
                        // settings screen either way.
                        Text(
                            text = if (serviceState.value) {
                                "Open accessibility settings"
                            } else {
                                "Turn on in accessibility settings"
                            },
                        )
                    }
                }
            }
            1 -> {
                // These casts mirror the secondary constructor's order: icon, view model, device.
                val icon = target as ImageVector
                val viewModel = subject as TagEditorViewModel
                val deviceInfo = item as DeviceInfo
                // Any type other than tuya_cloud or nortano is labelled Govee. Only the exact
                // group "SameModeGroup" gets "Govee group".
                val connectionLabel = when (deviceInfo.type) {
                    "tuya_cloud" -> "Smart Life"
                    "nortano" -> "Nortano"
                    else -> if (deviceInfo.group == "SameModeGroup") "Govee group" else "Govee"
                }
                val statusLabel = if (deviceInfo.online) "Online" else "Offline"
                // The suffix is added only when the device is neither controllable nor
                // rumble-capable; either flag alone drops it. For an offline device with both
                // flags false, the subtitle ends in "Offline • on/off only".
                val capLabel = if (!deviceInfo.controllable && !deviceInfo.rumble) " • on/off only" else ""
                Row(
                    modifier = Modifier.padding(16.dp).fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = icon,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.primary,
                    )
                    Spacer(Modifier.width(12.dp))
                    // weight(1f) gives the text column the width left after the icon, spacer and
                    // checkbox, which keeps the checkbox at the row's end.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(text = deviceInfo.name, style = MaterialTheme.typography.titleMedium)
                        Text(
                            text = "$connectionLabel • $statusLabel$capLabel",
                            color = if (deviceInfo.online) {
                                MaterialTheme.colorScheme.onSurfaceVariant
                            } else {
                                MaterialTheme.colorScheme.outline
                            },
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // checked comes from enabled, not from local state, so the box changes only
                    // when the caller recomposes with a new enabled value after toggleDevice.
                    Checkbox(
                        checked = enabled,
                        onCheckedChange = { checked -> viewModel.toggleDevice(deviceInfo, checked) },
                    )
                }
            }
            else -> {
                // For every other caseIndex, target is the switch callback, subject the title and
                // item an optional description; a null description just leaves out the second
                // line.
                val onCheckedChange = target as (Boolean) -> Unit
                val title = subject as String
                val description = item as String?
                Row(
                    modifier = Modifier.padding(16.dp).fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(text = title, style = MaterialTheme.typography.titleMedium)
                        if (description != null) {
                            Text(
                                text = description,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                    // Like the checkbox, the switch shows enabled and reports taps through
                    // onCheckedChange without flipping itself.
                    Switch(checked = enabled, onCheckedChange = onCheckedChange)
                }
            }
        }
    }
}
