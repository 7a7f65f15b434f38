/*
 * Draws the inside of a card in one of two layouts, picked by the integer kind that the public
 * constructors set. One layout is an action-type row with a radio button. The other is a binding
 * row with a round icon, the name, a status line, a switch and a chevron. Taps go straight to
 * TagEditorViewModel, which selects an action type, enables or disables a binding, or runs it. The
 * one checked flag drives the radio selection in the first layout, and in the second it drives the
 * filled icon circle, the working text and how each switch reacts.
 */
package app.devices.ui

import androidx.compose.foundation.background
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
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import selriRen.TagEntity
import selriRen.name
import app.format.describeBinding
import app.format.describeInput
import app.glyphs.chevronIcon
import app.icons.fallbackIcon
import app.model.ActionType
import app.model.TargetType

/**
 * Content of an elevated card: kind 0 shows an [ActionType] with a radio button,
 * kind 1 shows a [TagEntity] with its icon, status line and switch.
 *
 * @property kind which of the two layouts is drawn.
 * @property checked selection state for kind 0, busy state for kind 1.
 * @property viewModel receives the card's actions.
 * @property item the record shown by the card.
 */
class CheckedCard private constructor(
  private val kind: Int,
  private val checked: Boolean,
  private val viewModel: TagEditorViewModel,
  private val item: Any,
) {
  /**
   * Builds a binding card as kind 1. The argument order differs from the action-type constructor,
   * and the first parameter's type picks between the two.
   */
  constructor(binding: TagEntity, viewModel: TagEditorViewModel, checked: Boolean) :
    this(1, checked, viewModel, binding)

  /**
   * Builds an action-type card as kind 0, so item is always an ActionType whenever kind is 0.
   */
  constructor(type: ActionType, checked: Boolean, viewModel: TagEditorViewModel) :
    this(0, checked, viewModel, type)

  /**
   * As a member extension it needs both the card and a ColumnScope as receivers, so it can only be
   * called from inside a Column's content with the card in scope.
   */
  @Composable
  operator fun ColumnScope.invoke() {
    // Any kind other than 0 falls to the binding layout; the public constructors only ever produce
    // 0 or 1.
    when (kind) {
      0 -> Row(
        modifier = Modifier.padding(16.dp).fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        // The cast holds because the kind-0 constructor always pairs kind 0 with an ActionType.
        val mode = item as ActionType
        Text(
          text = actionTypeLabel(mode),
          modifier = Modifier.weight(1f),
          style = MaterialTheme.typography.titleMedium,
        )
        // Keyed on viewModel and mode, the same click lambda is kept across recompositions and is
        // rebuilt only when either key changes.
        val onSelect = remember(viewModel, mode) { { viewModel.selectActionType(mode) } }
        RadioButton(selected = checked, onClick = onSelect)
      }
      else -> Row(
        modifier = Modifier.padding(start = 16.dp, top = 14.dp, end = 8.dp, bottom = 14.dp).fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        // A busy binding gets a solid primary circle and an idle one gets primary at 14% alpha,
        // and the icon tint below is swapped to stay readable on each.
        val background =
          if (checked) MaterialTheme.colorScheme.primary
          else MaterialTheme.colorScheme.primary.copy(alpha = 0.14f)
        Box(
          modifier = Modifier.size(40.dp).clip(CircleShape).background(background),
          contentAlignment = Alignment.Center,
        ) {
          val tag = item as TagEntity
          // The tag's own check decides between the shared fallback icon and the icon for its
          // deviceType.
          Icon(
            imageVector = if (tag.usesFallbackIcon()) fallbackIcon() else deviceIcon(tag.deviceType),
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = if (checked) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.primary,
          )
        }
        Spacer(modifier = Modifier.width(14.dp))
        // The binding is cast again here because the earlier tag value only lives inside the Box
        // content lambda.
        val tag = item as TagEntity
        val targetType = tag.targetType
        Column(
          modifier = Modifier.weight(1f),
        ) {
          Text(text = tag.name, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
          // While busy the status is the working text. Otherwise a binding that is neither
          // one-shot nor aimed at a scene shows its input description and action summary, and any
          // other binding shows describeBinding. A disabled binding gets an extra off suffix; for
          // example, a disabled one-shot binding shows describeBinding(tag) followed by the off
          // marker.
          val status = if (checked) {
            "Working\u2026"
          } else {
            val actionSummary = actionSummary(tag)
            val main =
              if (!tag.isOneShot() && targetType != TargetType.SCENE) describeInput(tag.input) + " \u2022 " + actionSummary
              else describeBinding(tag)
            main + if (!tag.enabled) " \u2022 off" else ""
          }
          Text(
            text = status,
            color = if (checked) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
          )
        }
        // This is the same test as in the status line, so bindings showing input and action get an
        // on/off toggle and the rest get a run switch.
        if (!tag.isOneShot() && targetType != TargetType.SCENE) {
          // A toggle that switches the binding on or off; locked while it is busy.
          val onToggle = remember(viewModel, tag) { { on: Boolean -> viewModel.setBindingEnabled(tag, on) } }
          // The toggle's position comes from tag.state compared with 1, not from tag.enabled,
          // which the status line reads, and it is disabled while the card is busy.
          Switch(
            checked = tag.state == 1,
            onCheckedChange = onToggle,
            modifier = Modifier.padding(horizontal = 4.dp),
            enabled = !checked,
          )
        } else {
          // A switch that reflects the busy state and starts a run.
          val onRun = remember(checked, viewModel, tag) { { _: Boolean -> if (!checked) viewModel.runBinding(tag) } }
          // The run switch stays enabled and shows the busy state. While busy, the lambda ignores
          // taps, and because checked is a remember key, a new lambda is built whenever busy
          // flips.
          Switch(
            checked = checked,
            onCheckedChange = onRun,
            modifier = Modifier.padding(horizontal = 4.dp),
          )
        }
        // The trailing chevron is decorative and has no content description.
        Icon(imageVector = chevronIcon(), contentDescription = null, tint = MaterialTheme.colorScheme.outline)
      }
    }
  }
}
