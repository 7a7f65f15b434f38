/*
 * Thirty composable content blocks live in one class, and each instance draws the block picked by
 * the index it was built with. The companion holds one shared instance per index from 0 to 29, so
 * callers choose content by name and never handle raw numbers. Most blocks are a short label,
 * sometimes with a leading icon. Others build whole cards and leave the card bodies to
 * ContextCardContent, ControllerServiceCardContent or ItemCardContents. Only the controller status
 * block holds state, and it polls the controller service once per second while it stays composed.
 */
package app.devices.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.obvera.taprelay.controller.GlobalControllerService
import kotlinx.coroutines.delay

/**
 * Composable content blocks for buttons, cards and list items, selected by [index].
 */
class ScreenContentLambda(val index: Int) {
    /**
     * Emits the block for this instance's index into the caller's current layout; scope is
     * accepted but never read, so the same instance works inside any receiver scope the caller
     * happens to be in.
     */
    @Composable
    fun invoke(scope: Any) {
        // Indexes 0 to 28 each have a branch; 29 and any other value, including negatives or
        // numbers above 29, fall through to the else branch.
        when (index) {
            // Blocks 0 and 2 emit icon, spacer and text as separate siblings with no container of
            // their own, so the caller's layout decides how they are arranged, for example side by
            // side inside a button's row.
            0 -> {
                Icon(
                    a.b_2.w(),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp)
                )
                Spacer(Modifier.width(8.dp))
                Text("Start Remote Mode")
            }
            1 -> {
                // The context is read during composition because ContextCardContent takes it as a
                // plain argument.
                val context = LocalContext.current
                ElevatedCard(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp)) {
                    ContextCardContent(context)
                }
            }
            2 -> {
                Icon(
                    x3.z_2.Z(),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp)
                )
                // Same icon-spacer-label pattern as block 0, but with a 6dp gap instead of 8dp.
                Spacer(Modifier.width(6.dp))
                Text("Add Mapping")
            }
            3 -> {
                // Empty-state card: 24dp padding on every side, 8dp between the two texts, and
                // both texts centred horizontally.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        "No button mappings yet",
                        fontWeight = FontWeight.j,
                        style = MaterialTheme.typography.titleSmall
                    )
                    Text(
                        "Tap 'Add Mapping' to assign controller buttons (A, B, D-pad, bumpers, " +
                            "triggers, or combinations) to any TapRelay smart home action.",
                        modifier = Modifier.fillMaxWidth(),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
            4 -> {
                // The card body is passed as a prebuilt lambda from ItemCardContents rather than
                // as a trailing block, so that shared content decides what appears inside.
                ElevatedCard(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    content = ItemCardContents.headerCard
                )
            }
            5 -> {
                // Blocks 5 and 11 draw nothing visible; they add only 32dp and 4dp of vertical
                // space.
                Spacer(Modifier.height(32.dp))
            }
            6 -> {
                Text("Choose Action")
            }
            7 -> {
                Text("Save Mapping")
            }
            8 -> {
                Text("Done")
            }
            9 -> {
                Text("Test success")
            }
            10 -> {
                Text("Test failure")
            }
            11 -> {
                Spacer(Modifier.height(4.dp))
            }
            12 -> {
                Text(
                    "Connected Gamepads",
                    fontWeight = FontWeight.k,
                    style = MaterialTheme.typography.titleMedium
                )
            }
            13 -> {
                // Placeholder row shown when no gamepad is listed: a 44dp circular badge, a 16dp
                // gap, then two lines of explanation.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(18.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier
                            .size(44.dp)
                            .background(MaterialTheme.colorScheme.surfaceVariant, CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            a.b_2.w(),
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.outline
                        )
                    }
                    // weight(1f) gives the text column whatever width is left after the 44dp badge
                    // and 16dp gap, so long text wraps instead of pushing the row wider.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            "No controller detected",
                            fontWeight = FontWeight.j,
                            style = MaterialTheme.typography.titleSmall
                        )
                        Text(
                            "Pair any Xbox, PlayStation, 8BitDo, or standard Bluetooth gamepad in Android Settings. " +
                                "It will appear here automatically.",
                            color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
            14 -> {
                // Same card shape as block 4, but with ItemCardContents.sectionCard as its body.
                ElevatedCard(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    content = ItemCardContents.sectionCard
                )
            }
            15 -> {
                Text("Open TapRelay App info")
            }
            16 -> {
                val context = LocalContext.current
                // Both flags are read right away, so the first frame already shows the real
                // service state instead of waiting for the first poll; remember keeps them across
                // recompositions but resets them if this block leaves composition.
                val connected = remember { mutableStateOf(GlobalControllerService.isServiceEnabled(context)) }
                val running = remember { mutableStateOf(GlobalControllerService.instance != null) }

                // Keyed on Unit, the effect starts once when the block enters composition and is
                // cancelled when it leaves. Cancellation ends the endless loop at its delay call.
                // No change callback is observed here, so a setting changed elsewhere shows up
                // within about one second.
                LaunchedEffect(Unit) {
                    while (true) {
                        connected.value = GlobalControllerService.isServiceEnabled(context)
                        running.value = GlobalControllerService.instance != null
                        delay(1_000)
                    }
                }

                // Enabled in settings, but no running service instance.
                val needsRestart = connected.value && !running.value

                // needsRestart is worked out again on each recomposition caused by a state write.
                // For example, if connected is true and running is false, the card gets true. The
                // two state holders themselves are passed on as well.
                ElevatedCard(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp)) {
                    ControllerServiceCardContent(needsRestart, context, running, connected)
                }
            }
            17 -> {
                Text("Set up")
            }
            18 -> {
                // Indexes 18, 19 and 20 show the same label but are separate instances, so callers
                // can tell them apart by identity.
                Text("Disconnect")
            }
            19 -> {
                Text("Disconnect")
            }
            20 -> {
                Text("Disconnect")
            }
            21 -> {
                Text("Not now")
            }
            22 -> {
                Text("Learn why")
            }
            23 -> {
                Text("OK")
            }
            24 -> {
                Text("Get started")
            }
            25 -> {
                Text("Save name")
            }
            26 -> {
                Text("Open Quick Controls")
            }
            27 -> {
                Text("Change device, scene, or action")
            }
            28 -> {
                Text("Test action")
            }
            else -> {
                // Reached by index 29 and by any unmatched index. It is the only label drawn in
                // the theme's error colour.
                Text("Delete tag", color = MaterialTheme.colorScheme.error)
            }
        }
    }
    /**
     * Every instance is created once, the first time the companion is used, and then shared. The
     * numbers run from 0 to 29, and each maps to the branch with the same number; 29 maps to the
     * else branch.
     */
    companion object {
        val startRemoteButton: ScreenContentLambda = ScreenContentLambda(0)
        val contextItem: ScreenContentLambda = ScreenContentLambda(1)
        val addMappingButton: ScreenContentLambda = ScreenContentLambda(2)
        val emptyMappingsCard: ScreenContentLambda = ScreenContentLambda(3)
        val headerItem: ScreenContentLambda = ScreenContentLambda(4)
        val spacer32Item: ScreenContentLambda = ScreenContentLambda(5)
        val chooseActionButton: ScreenContentLambda = ScreenContentLambda(6)
        val saveMappingButton: ScreenContentLambda = ScreenContentLambda(7)
        val doneButton: ScreenContentLambda = ScreenContentLambda(8)
        val testSuccessButton: ScreenContentLambda = ScreenContentLambda(9)
        val testFailureButton: ScreenContentLambda = ScreenContentLambda(10)
        val spacer4Item: ScreenContentLambda = ScreenContentLambda(11)
        val connectedGamepadsHeader: ScreenContentLambda = ScreenContentLambda(12)
        val noControllerCard: ScreenContentLambda = ScreenContentLambda(13)
        val sectionItem: ScreenContentLambda = ScreenContentLambda(14)
        val appInfoButton: ScreenContentLambda = ScreenContentLambda(15)
        val controllerStatusItem: ScreenContentLambda = ScreenContentLambda(16)
        val setUpButton: ScreenContentLambda = ScreenContentLambda(17)
        val disconnectButton: ScreenContentLambda = ScreenContentLambda(18)
        val disconnectButtonSecondary: ScreenContentLambda = ScreenContentLambda(19)
        val disconnectButtonTertiary: ScreenContentLambda = ScreenContentLambda(20)
        val notNowButton: ScreenContentLambda = ScreenContentLambda(21)
        val learnWhyButton: ScreenContentLambda = ScreenContentLambda(22)
        val okButton: ScreenContentLambda = ScreenContentLambda(23)
        val getStartedButton: ScreenContentLambda = ScreenContentLambda(24)
        val saveNameButton: ScreenContentLambda = ScreenContentLambda(25)
        val garmeVioButton: ScreenContentLambda = ScreenContentLambda(26)
        val changeDeviceButton: ScreenContentLambda = ScreenContentLambda(27)
        val testActionButton: ScreenContentLambda = ScreenContentLambda(28)
        val deleteTagButton: ScreenContentLambda = ScreenContentLambda(29)
    }
}
