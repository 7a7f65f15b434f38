/*
 * Renders one of nine composable content blocks from a single Function3, chosen by index: a
 * remote-mode card, a connected-device row, a scene row, a save label, a padded lazy list, a
 * discovered PC entry, a location permission prompt, a sheet, and an empty-state column for every
 * other index. Each branch casts the composer and changed arguments itself, skips when the flags
 * and composer allow, and otherwise emits layout nodes by hand. Every node opened with
 * startReusableNode is closed by a matching endNode in reverse order. Click lambdas are kept in
 * the composer's remembered slots and rebuilt only when their captured instance changes.
 */
package app.devices.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import app.common.CommonUi
import app.data.Device
import app.exceptions.SmartLifeScene
import app.icons.AppIcons
import app.pcrelay.PcRelayIcons
import app.permissions.LauncherAction
import app.garmevio.GarmeVioViewModel
import app.scenes.ScenesUi
import app.widget.WidgetComposableSingletons
import com.obvera.taprelay.pc.PcRelayProtocol
import kotlin.jvm.functions.Function3

/**
 * One Function3 serves several composable content blocks. index picks the block, and arg carries
 * that block's single input. Each index casts arg to a different type: Context, Device,
 * SmartLifeScene, a nullable value, list content, a DiscoveryResponse, a launcher, a
 * GarmeVioViewModel, or a click callback. If arg and index are paired wrongly, the cast
 * throws ClassCastException.
 */
class ComposableContentLambda(
    @JvmField val index: Int,
    @JvmField val arg: Any?
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Every branch returns Unit, and all output goes through the composer as emitted nodes.
     * composer must be a Composer and changed a Number, or the casts throw before anything is
     * drawn. Only index 4 reads scope.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        val unit = Unit
        val modifier = Modifier
        // rememberedValue returns this sentinel when a slot holds nothing yet, so the identity
        // checks with === below detect the first composition.
        val empty = Composer.Empty
        // Each branch is self-contained and returns Unit; there is no fall-through between
        // indexes.
        when (index) {
            0 -> {
                val composer = composer as Composer
                val changed = (changed as Number).toInt()
                // The mask keeps two bits and the xor compares them with 0x10. For changed = 0x10
                // it gives 0, so the block is skipped if the composer is skipping. For changed =
                // 0x11 it gives 1, so the block is redrawn.
                if (((changed and 0x11 xor 0x10) == 0) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val columnModifier = modifier.padding(16.dp)
                    // The column has 10dp between its children, aligned to the start, inside 16dp
                    // padding.
                    val columnPolicy = columnMeasurePolicy(Arrangement.spacedBy(10.dp), Alignment.Start, composer, 6)
                    // The key hash, composition locals and materialized modifier are captured
                    // before the node is started, and every node below repeats this same order.
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = materializeModifier(composer, columnModifier)
                    val factory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    // On first composition a fresh node is created from the factory. On
                    // recomposition the existing node is reused, so the setters that follow update
                    // it in place.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    // Applies the measure policy and then the resolved composition locals to the
                    // current node.
                    Updater<ComposeUiNode>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is stored and applied only when inserting or when it differs
                    // from the remembered one, so an unchanged hash costs no apply.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        composer.updateRememberedValue(keyHash)
                        composer.apply(keyHash, setKeyHash)
                    }
                    // The modifier is set last, after the policy, the locals and the key hash.
                    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                    val typographyLocal = LocalTypography
                    // consume reads titleSmall from the current typography and registers this
                    // block as a reader of that local.
                    val titleSmall = (composer.consume(typographyLocal) as Typography).titleSmall
                    Text("Remote Mode", null, 0L, 0L, null, H0.k_2.j, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, titleSmall, composer, 196614, 0, 65502)
                    val bodySmall = (composer.consume(typographyLocal) as Typography).bodySmall
                    Text("A dimmed, always-awake screen that shows over your lock screen, so the phone can sit on a desk and the controller just works \u2014 no permission needed. Add the \"TapRelay Remote\" tile to Quick Settings to get here from anywhere without opening the app.",
                        null, (composer.consume(LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L, null, null, null,
                        0L, null, null, 0L, 0, false, 0, 0, null, bodySmall, composer, 6, 0, 65530)
                    // The replace group with a fixed key gives the click lambda its own slot,
                    // found again at the same position on each recomposition.
                    composer.startReplaceGroup(888144461)
                    // arg must be a Context for index 0.
                    val context = arg as Context
                    val changedContext = composer.changedInstance(context)
                    var lambdaCaptor = composer.rememberedValue()
                    // A new ContextAction is built only when arg is a different Context instance
                    // or nothing is remembered yet. Otherwise the earlier instance is reused,
                    // which keeps the argument stable across recompositions.
                    if (changedContext || lambdaCaptor === empty) {
                        lambdaCaptor = ContextAction(context, 0)
                        composer.updateRememberedValue(lambdaCaptor)
                    }
                    composer.endReplaceGroup()
                    // The remembered lambda and a full-width modifier are the first two arguments,
                    // and DevicesComposableSingletons.remoteModeButtonContent fills the content
                    // slot.
                    G.H1_2.g(lambdaCaptor as () -> Unit, modifier.fillMaxWidth(), false, null, null, null, null, null,
                        null, DevicesComposableSingletons.remoteModeButtonContent, composer, 805306416, 508)
                    // Closes the column opened above. Both Texts and the call before this line are
                    // its children.
                    composer.endNode()
                }
                return unit
            }
            // The device row holds a round badge, a spacer, and a weighted column with the name
            // and a status line. Four nodes are opened and each is closed in reverse order.
            1 -> {
                val composer = composer as Composer
                val changed = (changed as Number).toInt()
                if (((changed and 0x11 xor 0x10) == 0) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The row fills the width before its 16dp padding, and its children are
                    // centred vertically.
                    val rowModifier = modifier.fillMaxWidth().padding(16.dp)
                    val centerVertically = Alignment.CenterVertically
                    val rowPolicy = rowMeasurePolicy(Arrangement.Start, centerVertically, composer, 48)
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocalMap = composer.currentCompositionLocalMap
                    val rowMaterialized = materializeModifier(composer, rowModifier)
                    val factory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    // The setter keys and the factory are hoisted to locals here and reused for
                    // all four nodes in this branch.
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater<ComposeUiNode>(composer).set(rowPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater<ComposeUiNode>(composer).set(rowLocalMap, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        composer.updateRememberedValue(rowKeyHash)
                        composer.apply(rowKeyHash, setKeyHash)
                    }
                    val setModifier = ComposeUiNode.SetModifier
                    Updater<ComposeUiNode>(composer).set(rowMaterialized, setModifier)

                    // Round badge behind the device icon
                    val badgeSize = modifier.size(44.dp)
                    val colorSchemeLocal = LocalColorScheme
                    val primaryContainer = (composer.consume(colorSchemeLocal) as ColorScheme).primaryContainer
                    val circle = CircleShape
                    val badgeModifier = badgeSize.background(primaryContainer, circle)
                    // The box centres its child, and the false argument leaves minimum constraints
                    // unpropagated, so the icon keeps its own size inside the 44dp circle.
                    val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                    val boxKeyHash = composer.compoundKeyHash
                    val boxLocalMap = composer.currentCompositionLocalMap
                    val boxMaterialized = materializeModifier(composer, badgeModifier)
                    composer.startReusableNode()
                    // The same factory and create-or-reuse step open the badge as a child of the
                    // row.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(boxPolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(boxLocalMap, setLocals)
                    if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                        composer.updateRememberedValue(boxKeyHash)
                        composer.apply(boxKeyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(boxMaterialized, setModifier)
                    // The icon is tinted with the primary color on the primaryContainer circle.
                    Icon(AppIcons.connectedDevice(), null, null,
                        (composer.consume(colorSchemeLocal) as ColorScheme).primary, composer, 48, 4)
                    // This endNode closes only the badge box, so the Spacer and the column that
                    // follow are its siblings inside the row.
                    composer.endNode()

                    // A 16dp gap separates the badge from the text column.
                    Spacer(modifier.width(16.dp), composer, 6)
                    // Weight 1 with fill set to true gives the column all the row width left after
                    // the 44dp badge and the 16dp spacer.
                    val columnModifier = RowScopeInstance.weight(Modifier, 1f, true)
                    val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val columnKeyHash = composer.compoundKeyHash
                    val columnLocalMap = composer.currentCompositionLocalMap
                    val columnMaterialized = materializeModifier(composer, columnModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(columnPolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(columnLocalMap, setLocals)
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        composer.updateRememberedValue(columnKeyHash)
                        composer.apply(columnKeyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(columnMaterialized, setModifier)
                    // arg must be a Device here, and only its name is shown.
                    val deviceName = (arg as Device).name
                    val typographyLocal = LocalTypography
                    val titleSmall = (composer.consume(typographyLocal) as Typography).titleSmall
                    Text(deviceName, null, 0L, 0L, null, H0.k_2.k, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        titleSmall, composer, 196608, 0, 65502)

                    // The status row uses 6dp gaps and is vertically centred. It gets the bare
                    // Modifier, so it is only as wide as the dot and the label.
                    val statusPolicy = rowMeasurePolicy(Arrangement.spacedBy(6.dp), centerVertically, composer, 54)
                    val statusKeyHash = composer.compoundKeyHash
                    val statusLocalMap = composer.currentCompositionLocalMap
                    val statusMaterialized = materializeModifier(composer, modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(statusPolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(statusLocalMap, setLocals)
                    if (composer.inserting || composer.rememberedValue() != statusKeyHash) {
                        composer.updateRememberedValue(statusKeyHash)
                        composer.apply(statusKeyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(statusMaterialized, setModifier)
                    // Green status dot
                    Box(modifier.size(8.dp).background(Color(0xFF4CAF50), circle), composer, 0)
                    val bodySmall = (composer.consume(typographyLocal) as Typography).bodySmall
                    // The label is fixed text in the dot's green. Nothing in this block reads a
                    // connection state from the Device.
                    Text("Connected \u2022 Ready", null, Color(0xFF4CAF50), 0L, null, null, null, 0L, null, null, 0L,
                        0, false, 0, 0, null, bodySmall, composer, 390, 0, 65530)
                    // Closes the status row first, then the text column, then the outer row.
                    composer.endNode()
                    composer.endNode()
                    composer.endNode()
                }
                return unit
            }
            // The scene row places an icon, a 12dp spacer and a weighted text column. It opens two
            // nodes, the row and the column.
            2 -> {
                val composer = composer as Composer
                val changed = (changed as Number).toInt()
                if (((changed and 0x11 xor 0x10) == 0) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Here padding comes before fillMaxWidth, the reverse of the order used by the
                    // device row.
                    val rowModifier = modifier.padding(16.dp).fillMaxWidth()
                    val rowPolicy = rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocalMap = composer.currentCompositionLocalMap
                    val rowMaterialized = materializeModifier(composer, rowModifier)
                    val factory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater<ComposeUiNode>(composer).set(rowPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater<ComposeUiNode>(composer).set(rowLocalMap, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        composer.updateRememberedValue(rowKeyHash)
                        composer.apply(rowKeyHash, setKeyHash)
                    }
                    val setModifier = ComposeUiNode.SetModifier
                    Updater<ComposeUiNode>(composer).set(rowMaterialized, setModifier)
                    val sceneIcon = ScenesUi.sceneIcon()
                    val colorSchemeLocal = LocalColorScheme
                    // The icon sits directly in the row, tinted primary, with no badge box around
                    // it.
                    Icon(sceneIcon, null, null, (composer.consume(colorSchemeLocal) as ColorScheme).primary, composer,
                        48, 4)
                    Spacer(modifier.width(12.dp), composer, 6)
                    // Weight 1 with fill set to true gives the column the width left after the
                    // icon and the spacer.
                    val columnModifier = RowScopeInstance.weight(Modifier, 1f, true)
                    val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val columnKeyHash = composer.compoundKeyHash
                    val columnLocalMap = composer.currentCompositionLocalMap
                    val columnMaterialized = materializeModifier(composer, columnModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(columnPolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(columnLocalMap, setLocals)
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        composer.updateRememberedValue(columnKeyHash)
                        composer.apply(columnKeyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(columnMaterialized, setModifier)
                    // arg must be a SmartLifeScene. Its name is shown in titleMedium above the
                    // fixed subtitle.
                    val sceneName = (arg as SmartLifeScene).name
                    val typographyLocal = LocalTypography
                    Text(sceneName, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        (composer.consume(typographyLocal) as Typography).titleMedium, composer, 0, 0, 65534)
                    val bodySmall = (composer.consume(typographyLocal) as Typography).bodySmall
                    Text("Smart Life Scene", null, (composer.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant,
                        0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, bodySmall, composer, 6, 0, 65530)
                    // Closes the text column, then the row.
                    composer.endNode()
                    composer.endNode()
                }
                return unit
            }
            // arg is never cast in this branch. Only its nullness matters.
            3 -> {
                val composer = composer as Composer
                val changed = (changed as Number).toInt()
                if (((changed and 0x11 xor 0x10) == 0) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Null gives "Save", and any non-null value of any type gives "Save changes".
                    Text(if (arg == null) "Save" else "Save changes", null, 0L, 0L, null, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                }
                return unit
            }
            4 -> {
                // This is the only branch that reads scope, and scope must be PaddingValues.
                val padding = scope as PaddingValues
                val composer = composer as Composer
                val changed = (changed as Number).toInt()
                var dirty = changed
                // When the two bits under mask 6 are both clear, the padding is compared with its
                // remembered value, setting bit 4 if it changed or bit 2 if not.
                if ((changed and 6) == 0) {
                    dirty = changed or (if (composer.changed(padding)) 4 else 2)
                }
                // The skip test uses mask 0x13. For changed = 0x10 with the same padding, dirty
                // becomes 0x12, masked 0x12 xor 0x12 is 0, so the block can skip. With new
                // padding, dirty becomes 0x14, masked 0x10 xor 0x12 is 2, so the list is
                // recomposed.
                if (((dirty and 0x13 xor 0x12) == 0) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The list fills the available space and is then inset by the incoming
                    // padding.
                    val listModifier = modifier.fillMaxSize().padding(padding)
                    // Items get 16dp horizontal and 12dp vertical content padding, with 12dp
                    // between items.
                    val contentPadding = PaddingValues(16.dp, 12.dp, 16.dp, 12.dp)
                    // The list's items come entirely from arg, which must be a LazyListScope
                    // lambda.
                    LazyColumn(listModifier, null, contentPadding, false, Arrangement.spacedBy(12.dp), null, null,
                        false, arg as (LazyListScope) -> Unit, composer, 24960, 234)
                }
                return unit
            }
            // This branch opens no container of its own, so the icon, spacer and text are laid out
            // by whatever layout invokes this lambda.
            5 -> {
                val composer = composer as Composer
                val changed = (changed as Number).toInt()
                if (((changed and 0x11 xor 0x10) == 0) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Icon(PcRelayIcons.pc(), null, null, 0L, composer, 48, 12)
                    Spacer(modifier.width(8.dp), composer, 6)
                    // arg must be a PcRelayProtocol.DiscoveryResponse.
                    val response = arg as PcRelayProtocol.DiscoveryResponse
                    // The name and host are joined by two spaces, a bullet and two spaces.
                    // maxLines is 1 with softWrap off, so the entry stays on one line.
                    Text(response.name + "  \u2022  " + response.host, null, 0L, 0L, null, null, null, 0L, null,
                        null, 0L, 2, false, 1, 0, null, null, composer, 0, 3120, 120830)
                }
                return unit
            }
            6 -> {
                val composer = composer as Composer
                val changed = (changed as Number).toInt()
                if (((changed and 0x11 xor 0x10) == 0) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // This uses the same remembered-lambda pattern as index 0, under its own fixed
                    // group key.
                    composer.startReplaceGroup(1001595540)
                    val launcher = arg as c.i_2
                    val changedLauncher = composer.changedInstance(launcher)
                    var lambdaCaptor = composer.rememberedValue()
                    // A new LauncherAction is built only when arg is a different launcher instance
                    // or the slot is empty.
                    if (changedLauncher || lambdaCaptor === empty) {
                        lambdaCaptor = LauncherAction(launcher, 8)
                        composer.updateRememberedValue(lambdaCaptor)
                    }
                    composer.endReplaceGroup()
                    // The title, body and button label are fixed strings. The remembered lambda is
                    // passed as the prompt's action.
                    CommonUi.PermissionPrompt("Let TapRelay use your location",
                        "A place needs your location to know when you have arrived or left. Nothing is uploaded anywhere \u2014 the circle stays on this phone.",
                        "Allow location", lambdaCaptor as () -> Unit, composer, 438)
                }
                return unit
            }
            7 -> {
                val composer = composer as Composer
                val changed = (changed as Number).toInt()
                if (((changed and 0x11 xor 0x10) == 0) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The whole block is delegated, with arg cast to GarmeVioViewModel and null
                    // for the second parameter.
                    ScenesUi.GarmeVioSheet(arg as GarmeVioViewModel, null, composer, 0, 2)
                }
                return unit
            }
            else -> {
                val composer = composer as Composer
                val changed = (changed as Number).toInt()
                if (((changed and 0x11 xor 0x10) == 0) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The column spans the full width with 40dp of vertical padding and
                    // start-aligned children.
                    val columnModifier = modifier.fillMaxWidth().padding(vertical = 40.dp)
                    val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = materializeModifier(composer, columnModifier)
                    val factory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        composer.updateRememberedValue(keyHash)
                        composer.apply(keyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                    val typographyLocal = LocalTypography
                    // A titleMedium heading, an 8dp gap, the explanation in onSurfaceVariant, and
                    // a 20dp gap come before the action.
                    Text("Nothing to put on it yet", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, (composer.consume(typographyLocal) as Typography).titleMedium, composer, 6, 0, 65534)
                    Spacer(modifier.height(8.dp), composer, 6)
                    val bodyMedium = (composer.consume(typographyLocal) as Typography).bodyMedium
                    Text("Set up a light, a Magic Action or a FennoLin log in TapRelay first, then add this widget.",
                        null, (composer.consume(LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L, null, null, null,
                        0L, null, null, 0L, 0, false, 0, 0, null, bodyMedium, composer, 6, 0, 65530)
                    Spacer(modifier.height(20.dp), composer, 6)
                    val buttonContent = WidgetComposableSingletons.emptyStateButtonContent
                    // arg is passed as the first argument, with
                    // WidgetComposableSingletons.emptyStateButtonContent in the content slot.
                    G.H1_2.b(arg as () -> Unit, null, false, null, null, null, null, null, null, buttonContent,
                        composer, 805306368, 510)
                    // Closes the empty-state column. Every child above is inside it.
                    composer.endNode()
                }
                return unit
            }
        }
    }
}
