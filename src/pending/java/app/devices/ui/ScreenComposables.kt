/*
 * Maps a fixed index to one piece of screen content, either a Text label or a Material3 Icon, so
 * one class can stand in for many small composable lambdas. The companion creates one instance per
 * index from 0 to 29 when it is first used. Each instance's invoke picks its branch in the when on
 * every composition. The icons at indexes 15 and 28 are built with ImageVector.Builder only while
 * their shared static field is null. They are then stored there so later calls reuse the same
 * vector. Index 29 and any other unmatched value fall through to the Places & Routines label.
 */
package app.devices.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp
import app.compose.util.getArrowBackIcon
import app.util.ColourMath
import app.work.WorkIcons

/**
 * Holds only the index. invoke emits UI directly and returns Unit, so it must be called from
 * composable code.
 */
class ScreenComposables(private val index: Int) {
    @Composable
    operator fun invoke() {
        // Each branch emits exactly one element. Indexes 0 and 18 render identical text in
        // separate branches, so editing one label leaves the other unchanged.
        when (index) {
            0 -> Text("Controllers & Remotes")
            // The tint comes from the current MaterialTheme colour scheme, so it follows whichever
            // scheme is active when this composes.
            1 -> Icon(
                imageVector = ColourMath.testMappingIcon(),
                contentDescription = "Test mapping",
                tint = MaterialTheme.colorScheme.primary
            )
            // Uses the theme's error colour, unlike the primary tint of index 1.
            2 -> Icon(
                imageVector = WorkIcons.deleteIcon(),
                contentDescription = "Delete mapping",
                tint = MaterialTheme.colorScheme.error
            )
            // No tint is passed, so Icon falls back to its default, the current LocalContentColor
            // of the surrounding content.
            3 -> Icon(
                imageVector = getArrowBackIcon(),
                contentDescription = "Back"
            )
            4 -> Icon(
                imageVector = WorkIcons.refreshIcon(),
                contentDescription = "Refresh controllers"
            )
            // Indexes 5 to 11 emit plain Text labels only; despite the Field names in the
            // companion, no input field is created here.
            5 -> Text("Access ID / Client ID")
            6 -> Text("Access Secret")
            7 -> Text("User ID / UID (optional)")
            8 -> Text("Nortano API Key")
            9 -> Text("Address")
            // Renders the host and port as fixed text, not as an editable value.
            10 -> Text("homeassistant.local:8123")
            11 -> Text("Access token")
            12 -> Text("Google Home API")
            // Passed as one string with default Text settings, so it wraps over as many lines as
            // the available width needs.
            13 -> Text("Google Home programmatic automation triggering requires enterprise partner access from Google. TapRelay maintains a standards-compliant provider abstraction ready for when Google opens direct client access.")
            // The Column holds a single Text, so it adds no arrangement beyond giving that text
            // its own layout node.
            14 -> Column {
                Text("TapRelay") 
            }
            // Icon is built once and cached for later compositions
            15 -> Icon(
                imageVector = WorkIcons.moreVertIcon ?: androidx.compose.ui.graphics.vector.ImageVector.Builder(
                    name = "Filled.MoreVert",
                    defaultWidth = 24.0.dp,
                    defaultHeight = 24.0.dp,
                    viewportWidth = 24.0f,
                    viewportHeight = 24.0f
                ).apply {
                    // Draws three dots, each a circle of radius 2 at x 12. From (12,8) the
                    // relative curves pass (14,6), (12,4) and (10,6) and return, centring the
                    // first dot at (12,6). The same steps from (12,10) and (12,16) centre the
                    // others at (12,12) and (12,18).
                    val pathBuilder = PathBuilder().apply {
                        moveTo(x = 12.0f, y = 8.0f)
                        curveToRelative(dx1 = 1.1f, dy1 = 0.0f, dx2 = 2.0f, dy2 = -0.9f, dx3 = 2.0f, dy3 = -2.0f)
                        // Each reflective curve mirrors the previous second control point, so one
                        // full cubic per circle keeps all four joins smooth.
                        reflectiveCurveToRelative(dx1 = -0.9f, dy1 = -2.0f, dx2 = -2.0f, dy2 = -2.0f)
                        reflectiveCurveToRelative(dx1 = -2.0f, dy1 = 0.9f, dx2 = -2.0f, dy2 = 2.0f)
                        reflectiveCurveToRelative(dx1 = 0.9f, dy1 = 2.0f, dx2 = 2.0f, dy2 = 2.0f)
                        close()
                        moveTo(x = 12.0f, y = 10.0f)
                        curveToRelative(dx1 = -1.1f, dy1 = 0.0f, dx2 = -2.0f, dy2 = 0.9f, dx3 = -2.0f, dy3 = 2.0f)
                        reflectiveCurveToRelative(dx1 = 0.9f, dy1 = 2.0f, dx2 = 2.0f, dy2 = 2.0f)
                        reflectiveCurveToRelative(dx1 = 2.0f, dy1 = -0.9f, dx2 = 2.0f, dy2 = -2.0f)
                        reflectiveCurveToRelative(dx1 = -0.9f, dy1 = -2.0f, dx2 = -2.0f, dy2 = -2.0f)
                        close()
                        moveTo(x = 12.0f, y = 16.0f)
                        curveToRelative(dx1 = -1.1f, dy1 = 0.0f, dx2 = -2.0f, dy2 = 0.9f, dx3 = -2.0f, dy3 = 2.0f)
                        reflectiveCurveToRelative(dx1 = 0.9f, dy1 = 2.0f, dx2 = 2.0f, dy2 = 2.0f)
                        reflectiveCurveToRelative(dx1 = 2.0f, dy1 = -0.9f, dx2 = 2.0f, dy2 = -2.0f)
                        reflectiveCurveToRelative(dx1 = -0.9f, dy1 = -2.0f, dx2 = -2.0f, dy2 = -2.0f)
                        close()
                    }
                    // Filled black in the vector itself; the Icon's default tint recolours it on
                    // screen.
                    addPath(
                        pathData = pathBuilder.nodes,
                        fill = androidx.compose.ui.graphics.SolidColor(androidx.compose.ui.graphics.Color.Black)
                    )
                }.build().also { WorkIcons.moreVertIcon = it },
                contentDescription = "More"
            )
            16 -> Text("Magic Actions")
            // A null contentDescription marks this and the other null-described icons as
            // decorative, so accessibility services do not announce them.
            17 -> Icon(
                imageVector = app.work.DbUtil.shareIcon(),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary
            )
            18 -> Text("Controllers & Remotes")
            19 -> Icon(
                imageVector = ColourMath.writeIcon(),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary
            )
            20 -> Text("New tag")
            21 -> Text("Wearable")
            22 -> Icon(
                imageVector = app.util.StringsKt.homeDevicesIcon(),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary
            )
            23 -> Text("FennoLin Logs")
            24 -> Icon(
                imageVector = app.util.RepositoryHelpers.historyIcon(),
                contentDescription = null
            )
            25 -> Text("Windows PC")
            26 -> Icon(
                imageVector = app.aod.Icons.statusIcon(),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary
            )
            27 -> Text("AOD")
            // Icon is built once and cached for later compositions
            28 -> Icon(
                imageVector = app.util.RepositoryHelpers.smartphoneIcon ?: androidx.compose.ui.graphics.vector.ImageVector.Builder(
                    name = "Filled.Smartphone",
                    defaultWidth = 24.0.dp,
                    defaultHeight = 24.0.dp,
                    viewportWidth = 24.0f,
                    viewportHeight = 24.0f
                ).apply {
                    // The outer outline runs from (17,1.01) left to (7,1) and rounds to (5,3). It
                    // goes down to (5,21), rounds to (7,23), runs right to (17,23), rounds to
                    // (19,21), goes up to (19,3) and rounds back to the start.
                    val pathBuilder = PathBuilder().apply {
                        moveTo(x = 17.0f, y = 1.01f)
                        lineTo(x = 7.0f, y = 1.0f)
                        curveToRelative(dx1 = -1.1f, dy1 = 0.0f, dx2 = -2.0f, dy2 = 0.9f, dx3 = -2.0f, dy3 = 2.0f)
                        verticalLineToRelative(dy = 18.0f)
                        curveToRelative(dx1 = 0.0f, dy1 = 1.1f, dx2 = 0.9f, dy2 = 2.0f, dx3 = 2.0f, dy3 = 2.0f)
                        horizontalLineToRelative(dx = 10.0f)
                        curveToRelative(dx1 = 1.1f, dy1 = 0.0f, dx2 = 2.0f, dy2 = -0.9f, dx3 = 2.0f, dy3 = -2.0f)
                        verticalLineTo(y = 3.0f)
                        curveToRelative(dx1 = 0.0f, dy1 = -1.1f, dx2 = -0.9f, dy2 = -1.99f, dx3 = -2.0f, dy3 = -1.99f)
                        close()
                        // The 10 by 14 screen rectangle from (7,5) to (17,19) runs in the opposite
                        // direction to the outer outline. Under the default non-zero fill rule it
                        // stays unfilled and shows as a cutout.
                        moveTo(x = 17.0f, y = 19.0f)
                        horizontalLineTo(x = 7.0f)
                        verticalLineTo(y = 5.0f)
                        horizontalLineToRelative(dx = 10.0f)
                        verticalLineToRelative(dy = 14.0f)
                        close()
                    }
                    // Filled black like the more-menu icon, leaving the on-screen colour to the
                    // Icon's default tint.
                    addPath(
                        pathData = pathBuilder.nodes,
                        fill = androidx.compose.ui.graphics.SolidColor(androidx.compose.ui.graphics.Color.Black)
                    )
                }.build().also { app.util.RepositoryHelpers.smartphoneIcon = it },
                contentDescription = null
            )
            else -> Text("Places & Routines")
        }
    }
    /**
     * Each constant is created once and then reused, so callers share these instances instead of
     * allocating new ones on each composition.
     */
    companion object {
        val ControllersHeader = ScreenComposables(0)
        val TestMappingButton = ScreenComposables(1)
        val DeleteMappingButton = ScreenComposables(2)
        val BackButton = ScreenComposables(3)
        val RefreshControllersButton = ScreenComposables(4)
        val AccessIdField = ScreenComposables(5)
        val AccessSecretField = ScreenComposables(6)
        val UserIdField = ScreenComposables(7)
        val NortanoApiKeyField = ScreenComposables(8)
        val AddressField = ScreenComposables(9)
        val HomeAssistantHostField = ScreenComposables(10)
        val AccessTokenField = ScreenComposables(11)
        val GoogleHomeApiHeader = ScreenComposables(12)
        val GoogleHomeDisclaimer = ScreenComposables(13)
        /**
         * Emits only the app name inside a Column; no app bar component is built despite the name.
         */
        val TapRelayAppBar = ScreenComposables(14)
        val MoreMenuIcon = ScreenComposables(15)
        val MagicActionsHeader = ScreenComposables(16)
        val ShareAction = ScreenComposables(17)
        /**
         * Renders the same text as ControllersHeader through its own index.
         */
        val ControllersHeaderAlt = ScreenComposables(18)
        val WriteAction = ScreenComposables(19)
        val NewTagLabel = ScreenComposables(20)
        val WearableLabel = ScreenComposables(21)
        val HomeDevicesAction = ScreenComposables(22)
        val FennoLinLogsHeader = ScreenComposables(23)
        val HistoryAction = ScreenComposables(24)
        val WindowsPcLabel = ScreenComposables(25)
        val StatusAction = ScreenComposables(26)
        val AodLabel = ScreenComposables(27)
        val SmartphoneIcon = ScreenComposables(28)
        /**
         * Index 29 has no branch of its own and reaches the else case. Any other index passed to
         * the constructor shows the same label.
         */
        val PlacesRoutinesLabel = ScreenComposables(29)
    }
}
