package app.garmevio

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape

/**
 * The full-screen scrim behind the Quick Controls panel (black at 45%), closing on a tap without a
 * ripple. Java can't name Modifier.background and Modifier.clickable (their JVM names are mangled
 * for the Color and Role parameters), so GarmeVioContent builds it here.
 */
fun scrimModifier(interactionSource: MutableInteractionSource, onClick: () -> Unit): Modifier =
    Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.45f), RectangleShape).clickable(interactionSource, null, onClick = onClick)
