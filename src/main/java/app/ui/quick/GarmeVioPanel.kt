package app.ui.quick

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.obvera.taprelay.ui.quick.GarmeVioActivity
import composables.ControlsContent

/** The Quick Controls sheet: at most 85% of the screen high, scrolling when the controls are taller. */
@Composable
fun GarmeVioPanel(scope: BoxWithConstraintsScope, activity: GarmeVioActivity) {
    Box(Modifier.heightIn(max = scope.maxHeight * 0.85f).verticalScroll(rememberScrollState())) {
        ControlsContent(activity.session) { activity.finish() }
    }
}
