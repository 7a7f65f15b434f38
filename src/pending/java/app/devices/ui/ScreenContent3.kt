/*
 * Holds fixed pieces of screen content as composable lambdas kept in one object, so each piece is
 * created once when the object initializes and every caller passes the same instance into a title,
 * icon or body slot. Most are a single Text or Icon call. The credits and tag-guide notices lay
 * out several items in spaced columns, and the tag guide nests a card whose body comes from
 * ScreenContent4. The info icon is the only image drawn here: it is built from path data on first
 * use and then kept in a shared field for reuse.
 */
package app.devices.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp
import app.compose.util.ComposeUtils
import glyphs.RefreshIcons
import symbols.NfcIcons

internal object ScreenContent3 {

    /**
     * Tinted with the theme's primary colour, unlike the other icons here, which keep Icon's
     * default content-colour tint; a null contentDescription marks it as decorative for screen
     * readers.
     */
    val HeaderTitle: @Composable () -> Unit = {
        Icon(
            RepositoryHelpers.headerIcon(),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary
        )
    }

    val TagSetupPrompt: @Composable () -> Unit = {
        Text("This TapRelay tag isn't set up on this phone yet. Set it up now?")
    }

    val DiagnosticsHeader: @Composable () -> Unit = {
        Text("Diagnostics & Replay")
    }

    val NfcStatusIcon: @Composable () -> Unit = {
        Icon(RepositoryHelpers.diagnosticsIcon(), contentDescription = null)
    }

    val ShopNfcHardwareTitle: @Composable () -> Unit = {
        Text("Shop NFC Hardware")
    }

    /**
     * Uses DbUtil.shopIcon(), the same image that NfcTagGuideTitle shows beside its text.
     */
    val SettingsIcon: @Composable () -> Unit = {
        Icon(DbUtil.shopIcon(), contentDescription = null)
    }

    val ConnectionsTitle: @Composable () -> Unit = {
        Text("Connections")
    }

    val AboutIcon: @Composable () -> Unit = {
        Icon(ColourMath.connectionsIcon(), contentDescription = null)
    }

    val AboutTitle: @Composable () -> Unit = {
        Text("About TapRelay")
    }

    /**
     * Draws the vector from infoIconVector below, which is built once and then served from the
     * cache on later calls.
     */
    val InfoIcon: @Composable () -> Unit = {
        Icon(infoIconVector(), contentDescription = null)
    }

    val AddTagTitle: @Composable () -> Unit = {
        Text("Add Tag")
    }

    val AddTagIcon: @Composable () -> Unit = {
        Icon(x3.z_2.Z(), contentDescription = null)
    }

    val NameTitle: @Composable () -> Unit = {
        Text("Name")
    }

    /**
     * Unlike the decorative icons, this one has a contentDescription, so screen readers announce
     * it as "Back".
     */
    val BackLabel: @Composable () -> Unit = {
        Icon(ComposeUtils.getArrowBackIcon(), contentDescription = "Back")
    }

    val BackButtonLabel: @Composable () -> Unit = {
        Icon(ComposeUtils.getArrowBackIcon(), contentDescription = "Back")
    }

    val ColoursTitle: @Composable () -> Unit = {
        Text("Colours")
    }

    val WhitesTitle: @Composable () -> Unit = {
        Text("Whites")
    }

    val NameLabel: @Composable () -> Unit = {
        Text("Name")
    }

    /**
     * Also has a contentDescription, so screen readers announce "Refresh".
     */
    val RefreshLabel: @Composable () -> Unit = {
        Icon(RefreshIcons.refresh(), contentDescription = "Refresh")
    }

    val AboutTapRelayNotice: @Composable () -> Unit = {
        Text("About TapRelay")
    }

    val CreditsContent: @Composable () -> Unit = {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text(
                text = "TapRelay by Sample Studio — version 0.6.19 (alpha).",
                style = MaterialTheme.typography.bodyMedium
            )
            // From here on the texts use onSurfaceVariant and bodySmall, which gives them less
            // emphasis than the opening line.
            Text(
                text = "This is an early internal test build. Things may change or break.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
            Text(
                text = "Smart-home control uses your own personal developer credentials under a " +
                    "Bring-Your-Own-Key model. TapRelay is not affiliated with, sponsored by, " +
                    "or endorsed by Govee, Tuya, Smart Life, Nortano, or Google.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
            Text(
                text = "All credentials are encrypted using hardware-backed Android Keystore " +
                    "keys (AES256-GCM) on this device only.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }

    val NfcTagGuideTitle: @Composable () -> Unit = {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                DbUtil.shopIcon(),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary
            )
            Spacer(Modifier.width(8.dp))
            Text("NFC tag guide")
        }
    }

    val NfcTagsInfoNotice: @Composable () -> Unit = {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text(
                text = "Which NFC tags work best with Pixel, Galaxy and other Android phones, " +
                    "and where to get them.",
                style = MaterialTheme.typography.bodyMedium
            )
            // ElevatedCard's content slot takes a ColumnScope lambda, so TagGuideCard lays out its
            // children in the card's column; the 12dp rounded shape replaces the card's default
            // corners.
            ElevatedCard(
                shape = RoundedCornerShape(12.dp),
                content = ScreenContent4.TagGuideCard
            )
        }
    }

    val GoveeApiKeyTitle: @Composable () -> Unit = {
        Text("Govee API Key")
    }

    // Builds the filled "info" icon on first use and caches it for later calls.
    private fun infoIconVector(): ImageVector {
        // Reads the shared cache field; once a built vector is stored there, each later call
        // returns it without rebuilding.
        val cached = l0.c_2.b
        if (cached != null) return cached
        // A 24 by 24 viewport at a 24dp default size maps one path unit to one dp.
        val built = ImageVector.Builder(
            name = "Filled.Info",
            defaultWidth = 24.0f.dp,
            defaultHeight = 24.0f.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        )
        val fill = SolidColor(Color.Black)
        // The first subpath traces a circle of radius 10 around (12, 12): from the top at (12, 2)
        // a curve reaches the left at (2, 12), and the relative reflections step to (12, 22) and
        // then (22, 12) before the curve returns to (12, 2).
        val path = PathBuilder()
        path.moveTo(12f, 2f)
        path.curveTo(6.48f, 2f, 2f, 6.48f, 2f, 12f)
        path.reflectiveCurveToRelative(4.48f, 10f, 10f, 10f)
        path.reflectiveCurveToRelative(10f, -4.48f, 10f, -10f)
        path.reflectiveCurveTo(17.52f, 2f, 12f, 2f)
        path.close()
        // This bar spans x 11 to 13 and y 11 to 17; it and the dot below wind opposite to the
        // circle, so under the default non-zero fill rule both show as holes.
        path.moveTo(13f, 17f)
        path.horizontalLineToRelative(-2f)
        path.verticalLineToRelative(-6f)
        path.horizontalLineToRelative(2f)
        path.verticalLineToRelative(6f)
        path.close()
        // The dot is a 2 by 2 square from (11, 7) to (13, 9); lineTo(11, 7) is simply its left
        // edge, going up from y 9.
        path.moveTo(13f, 9f)
        path.horizontalLineToRelative(-2f)
        path.lineTo(11f, 7f)
        path.horizontalLineToRelative(2f)
        path.verticalLineToRelative(2f)
        path.close()
        // The black fill only sets the shape's coverage; Icon recolours the vector with its tint
        // when it draws.
        built.addPath(path.nodes, fill = fill)
        // Stores the built vector in the cache field and then returns it, so the next call takes
        // the early return above.
        return built.build().also { l0.c_2.b = it }
    }
}
