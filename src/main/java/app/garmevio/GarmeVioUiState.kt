/*
 * Immutable state of a tag's quick controls; the view model swaps in copies on each change,
 * starting with capabilities loading, 60% brightness and 2700 K.
 */
package app.garmevio

import model.ControlCapabilities
import model.LightSnapshot
import selriRen.TagEntity

data class GarmeVioUiState(
    val tagId: String? = null,
    val tag: TagEntity? = null,
    val loadingCapabilities: Boolean = true,
    val capabilities: ControlCapabilities? = null,
    val snapshot: LightSnapshot = LightSnapshot(),
    val brightnessPercent: Int = 60,
    val colorRgb: Int? = null,
    val whiteKelvin: Int = 2700,
    val busy: Boolean = false,
    val status: String? = null,
    val error: String? = null,
)
