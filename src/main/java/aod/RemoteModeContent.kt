/*
 * Lays out remote mode as a full-width column with the given vertical padding, an 18 dp gap, then
 * the controls panel driven by the activity's garmeVio.
 */
package aod

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import composables.ControlsPanel
import com.obvera.taprelay.ui.remote.RemoteModeActivity

@Composable
fun RemoteModeContent(
    padding: Float,
    activity: RemoteModeActivity,
) {
    // padding is a raw number converted to dp, so 12f gives 12 dp above and below.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = padding.dp),
    ) {
        Spacer(modifier = Modifier.height(18.dp))
        ControlsPanel(
            viewModel = activity.garmeVio,
        )
    }
}
