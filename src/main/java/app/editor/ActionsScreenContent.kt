/*
 * Renders a fixed piece of editor UI picked by the integer kind held in each instance. It renders
 * in one of two places: inside a Row, such as a Material3 Button's content, where it shows button
 * labels with an optional leading icon, or as a lazy list item, where it shows intro text, section
 * headers, hints and spacers. The companion object gives each kind a named shared instance, so
 * callers choose a value and invoke it in the matching scope. Neither when has an else branch, so
 * a kind handled by only one invoke shows nothing in the other; for example, kind 7 shows "Delete"
 * in a Row and nothing in a list item.
 */
package app.editor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.outlined.Timer
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.Icons
import app.work.EmptyPreview
import app.work.SectionHeader

/**
 * Both invoke methods match on kind, and a value outside 0..23 renders nothing in either scope.
 */
class ActionsScreenContent(val kind: Int) {

    @Composable
    fun RowScope.invoke() {
        when (kind) {
            // Each paired kind, such as 7 and 22, renders the same here, so the Alt constants in
            // the companion reuse these labels.
            7, 22 -> Text("Delete")
            8, 23 -> Text("Keep")
            9, 21 -> {
                // The icon has no content description, so the Text after it is the only label for
                // this button. A 6 dp spacer keeps the icon and the text apart, and kinds 12 and
                // 13 follow the same pattern.
                Icon(Icons.Filled.PlayArrow, null)
                Spacer(Modifier.width(6.dp))
                Text("Test")
            }
            12 -> {
                Icon(Icons.Filled.Add, null)
                Spacer(Modifier.width(6.dp))
                Text("Add action")
            }
            13 -> {
                Icon(Icons.Outlined.Timer, null)
                Spacer(Modifier.width(6.dp))
                Text("Wait")
            }
            15 -> Text("Open the setting")
        }
    }

    @Composable
    operator fun LazyItemScope.invoke() {
        when (kind) {
            0 -> {
                // Style and colour are read from MaterialTheme when this composes, so they follow
                // the theme that is active at that moment.
                val k = MaterialTheme.typography.bodyMedium
                val s1 = MaterialTheme.colorScheme.onSurfaceVariant
                // The third positional argument of Text is its colour, so s1 sets the colour here
                // and k is passed by name as the style.
                Text("A Magic Action runs several of your actions in order from one trigger. Point an NFC tag, a controller button or the always-on face at it and the whole sequence happens.", Modifier.padding(bottom = 12.dp), s1, style = k)
            }
            1 -> {
                EmptyPreview()
            }
            2 -> {
                SectionHeader("Magic Actions")
            }
            3 -> {
                SectionHeader("Single actions")
            }
            4 -> {
                Spacer(Modifier.height(88.dp))
            }
            5 -> {
                val l = MaterialTheme.typography.bodySmall
                val s1 = MaterialTheme.colorScheme.onSurfaceVariant
                Text("If one step can't be reached, the rest still run and TapRelay tells you which one didn't.", Modifier.padding(top = 14.dp), s1, style = l)
            }
            6 -> {
                Spacer(Modifier.height(24.dp))
            }
            10 -> {
                val m = MaterialTheme.typography.labelLarge
                val a1 = MaterialTheme.colorScheme.primary
                // This shows the same text as kind 17, but kind 10 adds 14 dp of top padding and
                // kind 17 has none.
                Text("Start from", Modifier.padding(top = 14.dp), a1, style = m)
            }
            11 -> {
                val k = MaterialTheme.typography.bodyMedium
                val s1 = MaterialTheme.colorScheme.onSurfaceVariant
                Text("No steps yet. Add the actions you want this to run, in order.", Modifier.padding(vertical = 12.dp), s1, style = k)
            }
            14 -> {
                val k = MaterialTheme.typography.bodyMedium
                Text("Reading your apps\u2026", color = MaterialTheme.colorScheme.onSurfaceVariant, style = k)
            }
            16 -> {
                val k = MaterialTheme.typography.bodyMedium
                Text("For an address you already have - a smart relay on your network, a home server, an automation service. TapRelay sends the request straight from this phone.", color = MaterialTheme.colorScheme.onSurfaceVariant, style = k)
            }
            17 -> {
                val m = MaterialTheme.typography.labelLarge
                Text("Start from", color = MaterialTheme.colorScheme.primary, style = m)
            }
            18 -> {
                val m = MaterialTheme.typography.labelLarge
                Text("Key (optional)", color = MaterialTheme.colorScheme.primary, style = m)
            }
            19 -> {
                val l = MaterialTheme.typography.bodySmall
                Text("The key is encrypted on this phone and is never written to your action history, shared, or stored on a tag. Only the name and the address are.", color = MaterialTheme.colorScheme.onSurfaceVariant, style = l)
            }
            20 -> {
                Spacer(Modifier.height(8.dp))
            }
        }
    }

    companion object {
        /**
         * Every kind from 0 to 23 has one constant. Each constant is a single instance, created
         * when the companion object loads and shared by all callers.
         */
        val MagicActionIntro = ActionsScreenContent(0)
        val EmptyPreviewItem = ActionsScreenContent(1)
        val MagicActionsHeader = ActionsScreenContent(2)
        val SingleActionsHeader = ActionsScreenContent(3)
        val StepsSpacer = ActionsScreenContent(4)
        val StepsNote = ActionsScreenContent(5)
        val StepsFooterSpacer = ActionsScreenContent(6)
        val DeleteButton = ActionsScreenContent(7)
        val KeepButton = ActionsScreenContent(8)
        val TestButton = ActionsScreenContent(9)
        val StartFromLabel = ActionsScreenContent(10)
        val NoStepsText = ActionsScreenContent(11)
        val AddActionButton = ActionsScreenContent(12)
        val WaitButton = ActionsScreenContent(13)
        val ReadingAppsText = ActionsScreenContent(14)
        val OpenSettingButton = ActionsScreenContent(15)
        val AddressHint = ActionsScreenContent(16)
        val StartFromField = ActionsScreenContent(17)
        val KeyLabel = ActionsScreenContent(18)
        val KeyHint = ActionsScreenContent(19)
        val ListBottomSpacer = ActionsScreenContent(20)
        val TestButtonAlt = ActionsScreenContent(21)
        val DeleteButtonAlt = ActionsScreenContent(22)
        val KeepButtonAlt = ActionsScreenContent(23)
    }
}
