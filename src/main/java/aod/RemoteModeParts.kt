package aod

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The live heart rate on the remote screen: a heart in the accent colour (ARGB) and the bpm, larger when wide. */
@Composable
fun bpmReadout(bpm: Int, accentColor: Long, isWide: Boolean, modifier: Modifier = Modifier) {
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Filled.Favorite, contentDescription = null, modifier = Modifier.size(if (isWide) 28.dp else 22.dp), tint = Color(accentColor))
        Spacer(Modifier.width(8.dp))
        Text("$bpm", color = Color.White, fontSize = if (isWide) 40.sp else 32.sp, fontWeight = FontWeight.Light, style = ValueTextStyle)
        Spacer(Modifier.width(6.dp))
        Text("BPM", color = Color.White.copy(alpha = 0.5f), style = MaterialTheme.typography.labelMedium)
    }
}
