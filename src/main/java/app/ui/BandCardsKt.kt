/*
 * Draws a scaled preview of a wrist band's screen and the settings screen that edits it. bandCard
 * stacks three parts: a clock, a sample heart-rate header, and the enabled controls in one of
 * three layouts (a list, a three-across icon grid or a two-across tile grid). Its sizes come from
 * a scale factor, and its colours come from WearableLook and the small helpers at the end of the
 * file. bandSettingsScreen keeps the controls, their order and the current look in Compose state,
 * with TaskLib as the store behind them. Icon, label and reset edits call TaskLib and then reload
 * everything through loadState, while order and look edits write one preference and update one
 * holder. Icons come from the app assets through bandIcon, which shares a process-wide cache keyed
 * by icon name.
 */
package app.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

val primaryTextColor: Color = Color(4293324274L)

val secondaryTextColor: Color = Color(4291153365L)

val alertColor: Color = Color(4294920280L)

/**
 * Shared by every bandIcon call and holds only icons that decoded successfully, so a missing or
 * broken asset is looked up again the next time its key is remembered anew.
 */
val iconCache: ConcurrentHashMap<String, ImageBitmap> = ConcurrentHashMap<String, ImageBitmap>()

/**
 * Shows the asset icon named by key, tinted. It checks the shared cache first, then loads
 * band_icons/<key>.png from the app assets. When both fail it draws an empty Box with the same
 * modifier, so the slot keeps its size and rows and grids don't shift.
 */
@Composable
fun bandIcon(
    key: String,
    modifier: Modifier = Modifier.size(24.dp),
    tint: Color = LocalContentColor.current,
    contentDescription: String? = null,
) {
    val ctx = LocalContext.current
    // Keyed on key, so a recomposition with the same key reuses the bitmap without touching the
    // cache or the assets, while a new key runs the lookup again.
    val bitmap: ImageBitmap? = remember(key) {
        // runCatching turns any failure into null. That covers a missing asset, an I/O error, or a
        // null from decodeStream meeting the non-null Bitmap declaration.
        iconCache[key] ?: runCatching {
            // use closes the asset stream whether decoding finishes or throws.
            ctx.assets.open("band_icons/$key.png").use { stream ->
                val decoded: Bitmap = BitmapFactory.decodeStream(stream)
                decoded.asImageBitmap()
            }
        }.getOrNull()?.also {
            // Reached only for a non-null bitmap, so failed lookups are never stored.
            iconCache[key] = it
        }
    }
    if (bitmap != null) {
        Icon(bitmap = bitmap, contentDescription = contentDescription, modifier = modifier, tint = tint)
    } else {
        Box(modifier = modifier)
    }
}

/**
 * Renders the band screen mock at a width of scale dp. Heights and font sizes are in design units
 * for a 192-unit-wide screen and are multiplied by s, so the layout keeps its proportions at any
 * scale. For example, scale 180 gives s = 0.9375, a card height of 490 × 0.9375 = 459.375 dp and a
 * 168.75 dp control column. The controls shown are the first ones in list, capped by the space
 * left under the header.
 */
@Composable
fun bandCard(list: ArrayList<ControlItem>, look: WearableLook, scale: Float) {
    val s: Float = scale / 192f
    // Unknown accent names fall back to a fixed colour instead of failing.
    val accent = Color(WearableLook.accentColors[look.accent] ?: 4284213206L)
    // Phase 0 is the resting state; phases 1 to 4 are animation frames.
    val pulse = remember { mutableIntStateOf(0) }
    // Restarts whenever the pulse flag or the hero style changes, and resets the phase first, so
    // turning pulsing off leaves the heart at full size. The loop runs until the effect is
    // cancelled by a key change or by leaving composition.
    LaunchedEffect(look.pulse, look.hero) {
        pulse.intValue = 0
        if (look.pulse == true) {
            while (true) {
                // Cycles 1, 2, 3, 4, 1, … one step every 180 ms: from 0 it gives 1, and 4 % 4 + 1
                // wraps back to 1.
                pulse.intValue = pulse.intValue % 4 + 1
                delay(180)
            }
        }
    }
    // Phases 0 and 1 draw at full size. For example, phase 3 shrinks the 88-unit heart to (88 ×
    // 0.93).toInt() = 81 units.
    val pulseScale = when (pulse.intValue) {
        2 -> 0.97f
        3 -> 0.93f
        4 -> 1.01f
        else -> 1.0f
    }
    Column(
        modifier = Modifier.width(scale.dp).height(scaledDp(490, s)).clip(RoundedCornerShape(scaledDp(96, s)))
            .background(Color.Black).padding(top = scaledDp(22, s)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Clock style "off" hides the clock; "12" shows a 12-hour sample time, and any other value
        // shows a 24-hour one.
        if (look.clock != "off") {
            Box(modifier = Modifier.height(scaledDp(24, s)), contentAlignment = Alignment.Center) {
                Text(
                    text = if (look.clock == "12") "9:41" else "21:41",
                    color = primaryTextColor,
                    fontSize = scaledSp(18, s),
                    fontWeight = if (isMinimal(look)) FontWeight.Light else FontWeight.Bold,
                )
            }
        }
        // Colour of the sample reading: the accent, white, or, for any other textColor value, a
        // colour taken from the heart-rate gradient.
        val valueColor: Color = when (look.textColor) {
            "accent" -> accent
            "white" -> Color.White
            else -> {
                // Colour for the sample reading of 72 bpm, interpolated between the surrounding gradient stops
                val stops = WearableLook.heartRateColors
                val argb: Long
                // A reading at or below the first stop takes that stop's colour unchanged. stops
                // must be non-empty, since first() throws otherwise. The search takes the first
                // stop at or above 72 and blends it with the stop before, which gives a
                // between-stops blend only when stops rise in bpm.
                if (72 > stops.first().first) {
                    var found: Long? = null
                    for (i in 1 until stops.size) {
                        val bpm = stops[i].first
                        val color = stops[i].second
                        if (72 <= bpm) {
                            val prevBpm = stops[i - 1].first
                            val prevColor = stops[i - 1].second
                            // t is the fraction of the way from the previous stop to this one;
                            // with stops at 60 and 80 bpm, t = (72 − 60) / 20 = 0.6.
                            val t = (72 - prevBpm).toDouble() / (bpm - prevBpm)
                            // The channels at shifts 16, 8 and 0 are blended separately and OR-ed
                            // with a full alpha byte into one opaque ARGB value.
                            val upper = WearableLook.blendChannel(prevColor, color, t, 16) or 0xFF000000L or
                                WearableLook.blendChannel(prevColor, color, t, 8)
                            found = WearableLook.blendChannel(prevColor, color, t, 0) or upper
                            break
                        }
                    }
                    // No stop at or above 72 means the reading lies past the last stop, so the
                    // last stop supplies the colour; this is also the result when stops holds a
                    // single entry below 72.
                    argb = found ?: stops.last().second
                } else {
                    argb = stops.first().second
                }
                Color(argb)
            }
        }
        // Each hero style draws differently. "hero" puts a large heart beside a stacked value and
        // unit, and "off" shows only a fixed title in the accent colour. Every other style draws a
        // single row, shorter for "small" and without the heart for "number".
        if (look.hero == "hero") {
            Row(
                modifier = Modifier.height(scaledDp(100, s)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The outer box keeps the full 88-unit size while the glyph inside scales with the
                // pulse, so the value beside it does not move.
                Box(modifier = Modifier.size(scaledDp(88, s)), contentAlignment = Alignment.Center) {
                    heartGlyph(heartIcon(), Modifier.size(scaledDp((88 * pulseScale).toInt(), s)), null, null, 0f, null)
                }
                Spacer(modifier = Modifier.width(scaledDp(8, s)))
                Column(
                    modifier = Modifier.width(scaledDp(80, s)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = "72",
                        color = valueColor,
                        fontSize = scaledSp(42, s),
                        fontWeight = if (isMinimal(look)) FontWeight.Light else FontWeight.Bold,
                        maxLines = 1,
                    )
                    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        Box(modifier = Modifier.size(scaledDp(7, s)).clip(CircleShape).background(accent))
                        Spacer(modifier = Modifier.width(scaledDp(5, s)))
                        // In the minimal theme the unit uses a muted fixed colour; otherwise it
                        // uses alertColor.
                        Text(
                            text = "bpm",
                            color = if (isMinimal(look)) Color(4287468699L) else alertColor,
                            fontSize = scaledSp(14, s),
                        )
                    }
                }
            }
        } else if (look.hero == "off") {
            Box(modifier = Modifier.height(scaledDp(36, s)), contentAlignment = Alignment.Center) {
                Text(text = "TapRelay", color = accent, fontSize = scaledSp(18, s), fontWeight = FontWeight.Bold)
            }
        } else {
            // Any hero value other than "small", "number" included, uses the full-size 68-unit
            // row.
            val small = look.hero == "small"
            Row(
                modifier = Modifier.height(scaledDp(if (!small) 68 else 36, s)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(modifier = Modifier.size(scaledDp(8, s)).clip(CircleShape).background(accent))
                Spacer(modifier = Modifier.width(scaledDp(8, s)))
                if (look.hero != "number") {
                    // As in the hero row, the box reserves the unscaled size, so pulsing does not
                    // shift the value text.
                    Box(modifier = Modifier.size(scaledDp(if (!small) 64 else 34, s)), contentAlignment = Alignment.Center) {
                        heartGlyph(
                            heartIcon(),
                            Modifier.size(scaledDp(((if (!small) 64 else 34) * pulseScale).toInt(), s)),
                            null,
                            null,
                            0f,
                            null,
                        )
                    }
                }
                Text(
                    text = "72",
                    color = valueColor,
                    fontSize = scaledSp(if (!small) 42 else 26, s),
                    fontWeight = if (isMinimal(look)) FontWeight.Light else FontWeight.Bold,
                )
                Text(
                    text = "bpm",
                    modifier = Modifier.padding(start = scaledDp(3, s), top = scaledDp(if (!small) 14 else 8, s)),
                    color = if (isMinimal(look)) Color(4287468699L) else alertColor,
                    fontSize = scaledSp(if (!small) 14 else 12, s),
                )
            }
        }
        // Height left for the controls once the clock and the heart-rate header are laid out
        val headerHeight = (if (look.clock != "off") 24 else 0) + 22
        // headerHeight is the column's 22-unit top padding plus the 24-unit clock box when shown.
        // The hero heights mirror the rows drawn above: 100 for "hero", 36 for the "small" row and
        // the "off" title, and 68 for the rest.
        val heroHeight = when (look.hero) {
            "hero" -> 100
            "small" -> 36
            "off" -> 36
            else -> 68
        }
        // With the clock on and the "hero" style, 450 − (46 + 100) leaves 304 design units for the
        // controls.
        val available = 450 - (headerHeight + heroHeight)
        // Remembered per scale and look, so the corner shapes are rebuilt only when either
        // changes; radii are in design units and are scaled by s.
        val shapeFor: (Int) -> Shape = remember(s, look) {
            { radius: Int -> RoundedCornerShape(scaledDp(radius, s)) }
        }
        Column(
            modifier = Modifier.width(scaledDp(180, s)).height(scaledDp(available, s)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The "xl" tile size always uses the list layout, whatever look.layout says.
            val layout = if (look.tileSize() == "xl") "list" else look.layout
            if (layout == "list") {
                val rowHeight = when (look.tileSize()) {
                    "xl" -> 80
                    "large" -> 66
                    else -> 56
                }
                // Shows as many rows as fit, plus one more. Each row takes its height plus 6 units
                // of bottom padding, so 304 units with 56-unit rows give 304 / 62 + 1 = 5
                // controls. take returns the whole list when it is shorter.
                for (item in list.take(available / (rowHeight + 6) + 1)) {
                    // The clip and bandModifier's border use the same radius, so the fill and the
                    // outline line up.
                    Row(
                        modifier = bandModifier(
                            Modifier.padding(bottom = scaledDp(6, s)).width(scaledDp(180, s))
                                .height(scaledDp(rowHeight, s))
                                .clip(shapeFor(if (look.tileSize() == "xl") 24 else 18)),
                            item,
                            look,
                            shapeFor(if (look.tileSize() == "xl") 24 else 18),
                            scaledDp(2, s),
                        ).padding(start = scaledDp(12, s)),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        bandIcon(
                            item.icon,
                            Modifier.size(scaledDp(if (look.tileSize() == "xl") 44 else 36, s)),
                            textColorFor(item, look),
                        )
                        Spacer(modifier = Modifier.width(scaledDp(10, s)))
                        // Outside the minimal theme, labels use primaryTextColor. In it,
                        // switched-on toggles get a bright fixed colour and the rest a muted one.
                        Text(
                            text = item.label,
                            color = if (!isMinimal(look)) primaryTextColor else if (isHighlighted(item)) Color(4294309880L) else Color(4287468699L),
                            fontSize = scaledSp(if (look.tileSize() == "xl") 20 else 17, s),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }
            } else if (layout == "compact") {
                // Three icons per 62-unit row; 304 available units give 304 / 62 + 1 = 5 rows, so
                // up to 15 controls.
                for (row in list.chunked(3).take(available / 62 + 1)) {
                    Row(
                        modifier = Modifier.width(scaledDp(180, s)).height(scaledDp(62, s)),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.Top,
                    ) {
                        for (item in row) {
                            Box(
                                modifier = bandModifier(
                                    Modifier.size(scaledDp(56, s)).clip(shapeFor(16)),
                                    item,
                                    look,
                                    shapeFor(16),
                                    scaledDp(2, s),
                                ),
                                contentAlignment = Alignment.Center,
                            ) {
                                // Every tile size except "standard" gets the larger 38-unit icon.
                                bandIcon(
                                    item.icon,
                                    Modifier.size(scaledDp(if (look.tileSize() == "standard") 30 else 38, s)),
                                    textColorFor(item, look),
                                )
                            }
                        }
                        // Pad short rows so the icons keep their columns
                        for (i in 0 until 3 - row.size) {
                            Spacer(modifier = Modifier.size(scaledDp(56, s)))
                        }
                    }
                }
            } else {
                // Two 86-unit tiles per 94-unit row; 304 available units give 304 / 94 + 1 = 4
                // rows, so up to 8 controls.
                for (row in list.chunked(2).take(available / 94 + 1)) {
                    Row(
                        modifier = Modifier.width(scaledDp(180, s)).height(scaledDp(94, s)),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.Top,
                    ) {
                        for (item in row) {
                            Column(
                                modifier = bandModifier(
                                    Modifier.size(scaledDp(86, s)).clip(shapeFor(22)),
                                    item,
                                    look,
                                    shapeFor(22),
                                    scaledDp(2, s),
                                ),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                val standard = look.tileSize() == "standard"
                                // Without labels the icon takes the freed space at 44 units. With
                                // labels it is 34 for "standard" tiles and 42 otherwise.
                                bandIcon(
                                    item.icon,
                                    Modifier.size(scaledDp(if (look.showLabels) (if (!standard) 42 else 34) else 44, s)),
                                    textColorFor(item, look),
                                )
                                if (look.showLabels) {
                                    // Labels wrap to at most two lines within the 80-unit width
                                    // and end in an ellipsis beyond that.
                                    Text(
                                        text = item.label,
                                        modifier = Modifier.width(scaledDp(80, s)),
                                        color = if (!isMinimal(look)) primaryTextColor else if (isHighlighted(item)) Color(4294309880L) else Color(4287468699L),
                                        fontSize = scaledSp(if (!standard) 15 else 13, s),
                                        textAlign = TextAlign.Center,
                                        lineHeight = scaledSp(if (!standard) 16 else 14, s),
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 2,
                                    )
                                }
                            }
                        }
                        // A lone last tile would be centred by SpaceEvenly; the spacer fills the
                        // second slot, so the tile stays in the left column.
                        if (row.size == 1) {
                            Spacer(modifier = Modifier.size(scaledDp(86, s)))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Converts design units to dp with the factor from bandCard, keeping fractions. For example, 22
 * units at s = 0.9375 is 20.625 dp.
 */
fun scaledDp(multiplier: Int, s: Float): Dp {
    return (multiplier * s).dp
}

/**
 * Same scaling as scaledDp but in sp, so band text follows the preview size.
 */
fun scaledSp(multiplier: Int, s: Float): TextUnit {
    return (multiplier * s).sp
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun searchField(list: List<String>, selected: String, onSelect: (String) -> Unit) {
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        items(list) { category ->
            FilterChip(
                selected = category == selected,
                onClick = { onSelect(category) },
                label = { Text(capitalize(category)) },
            )
        }
    }
}

@Composable
fun actionRow(item: ControlItem, onDismiss: () -> Unit, onPick: (String) -> Unit) {
    // Both the query and the category are keyed on item.id. Opening the dialog for another control
    // starts fresh, with the category preset to that of the control's current icon.
    val query = remember(item.id) { mutableStateOf("") }
    val category = remember(item.id) { mutableStateOf(BandIcons.categoryByKey[item.icon]) }
    // Recomputed only when the query or the category changes.
    val icons: List<String> = remember(query.value, category.value) {
        // Normalises typing to key form, so " Wi Fi" becomes "wi_fi".
        val needle = query.value.trim().lowercase().replace(' ', '_')
        if (needle.isNotEmpty()) {
            // A search ignores the selected category. A key matches if it contains the text, or if
            // its category name starts with it.
            BandIcons.allKeys.filter { key ->
                key.contains(needle) || BandIcons.categoryByKey[key]?.startsWith(needle) == true
            }
        } else {
            val current = category.value
            // A category with no entry in keysByCategory shows an empty grid rather than failing.
            if (current != null) BandIcons.keysByCategory[current] ?: emptyList() else BandIcons.allKeys
        }
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("Close") } },
        dismissButton = { TextButton(onClick = { onPick("") }) { Text("Default") } },
        title = { Text(item.label) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    value = query.value,
                    onValueChange = { query.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                )
                searchField(BandIcons.categories, category.value ?: "") { category.value = it }
                // Adaptive columns fit as many 48 dp cells as the dialog width allows, and the
                // fixed 240 dp height keeps the grid scrolling inside the dialog.
                LazyVerticalGrid(columns = GridCells.Adaptive(48.dp), modifier = Modifier.height(240.dp)) {
                    items(icons) { key ->
                        bandIcon(key, Modifier.size(40.dp).clickable { onPick(key) })
                    }
                }
            }
        },
    )
}

@Composable
fun subtitleText(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(top = 14.dp, bottom = 6.dp),
        style = MaterialTheme.typography.labelLarge,
    )
}

@Composable
fun bandContainer(list: ArrayList<ControlItem>, look: WearableLook, status: LinkStatus, onSelect: (String) -> Unit) {
    Card(
        shape = RoundedCornerShape(28.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.45f)),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            bandCard(list, look, 180f)
        }
    }
}

@Composable
fun titledSection(title: String, subtitle: String? = null, content: @Composable () -> Unit) {
    Card(
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.25f)),
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            Text(text = title, style = MaterialTheme.typography.titleMedium)
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            content()
        }
    }
}

@Composable
fun lookOptions(options: LinkedHashMap<String, Long>, selected: String, showNames: Boolean = false, onSelect: (String) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
        for ((key, value) in options) {
            Column(
                modifier = Modifier.clickable { onSelect(key) },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Clipping to the circle before the background keeps the fill round.
                val swatch = Modifier.size(34.dp).clip(CircleShape).background(Color(value), RectangleShape)
                val outline = if (key == selected) {
                    Modifier.border(3.dp, MaterialTheme.colorScheme.primary, CircleShape)
                } else {
                    Modifier.border(1.dp, MaterialTheme.colorScheme.outlineVariant, CircleShape)
                }
                Box(modifier = swatch.then(outline))
                if (showNames) {
                    Text(
                        text = capitalize(key),
                        modifier = Modifier.padding(top = 4.dp),
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
        }
    }
}

@Composable
fun settingRow(label: String, value: String, enabled: Boolean, onToggle: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable { onToggle(!enabled) }.padding(top = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(text = label, style = MaterialTheme.typography.bodyLarge)
            Text(
                text = value,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Switch(checked = enabled, onCheckedChange = onToggle)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun bandSettingsScreen(onDone: () -> Unit) {
    BackHandler(enabled = false) { onDone() }
    val scope = rememberCoroutineScope()
    val controls = remember { mutableStateOf<List<ControlItem>>(emptyList()) }
    val order = remember { mutableStateOf<List<String>>(emptyList()) }
    // Look and link status are read synchronously, so the first frame has values before loadState
    // finishes.
    val selectedLook = remember { mutableStateOf(TaskLib.currentLook()) }
    val linkStatus = remember { mutableStateOf(TaskLib.linkStatus()) }
    val iconTarget = remember { mutableStateOf<ControlItem?>(null) }
    val renameTarget = remember { mutableStateOf<ControlItem?>(null) }
    val confirmReset = remember { mutableStateOf(false) }
    // Runs once, when the screen enters composition.
    LaunchedEffect(Unit) {
        loadState(controls, order, selectedLook)
    }
    // Polls link status every second; the loop ends when the screen leaves composition and its
    // coroutine is cancelled.
    LaunchedEffect(Unit) {
        while (true) {
            linkStatus.value = TaskLib.linkStatus()
            delay(1_000)
        }
    }
    // Recomputed only when controls or order are replaced, which every save path here does by
    // assigning a new list.
    val ordered: List<ControlItem> = remember(controls.value, order.value) {
        TaskLib.ordered(controls.value, order.value)
    }
    // Controls shown on the band, in the saved order
    val visible = ArrayList<ControlItem>()
    // Ids in order with no matching control are skipped, so a stale saved id does not reach the
    // preview. visible is rebuilt on every recomposition.
    for (id in order.value) {
        val item = ordered.firstOrNull { it.id == id }
        if (item != null) {
            visible.add(item)
        }
    }
    val editing = iconTarget.value
    // Each dialog clears its target before launching the save, so it closes at once. The following
    // loadState then refreshes controls, order and look together.
    if (editing != null) {
        actionRow(editing, { iconTarget.value = null }) { key ->
            iconTarget.value = null
            scope.launch {
                TaskLib.setIcon(editing.id, key)
                loadState(controls, order, selectedLook)
            }
        }
    }
    val renaming = renameTarget.value
    if (renaming != null) {
        // Keyed on the control id, so opening the dialog for a different control starts from that
        // control's label.
        val name = remember(renaming.id) { mutableStateOf(renaming.label) }
        AlertDialog(
            onDismissRequest = { renameTarget.value = null },
            confirmButton = {
                TextButton(onClick = {
                    val label = name.value.trim()
                    renameTarget.value = null
                    scope.launch {
                        // Saves the trimmed text; the Reset button below passes null instead.
                        TaskLib.setLabel(renaming.id, label)
                        loadState(controls, order, selectedLook)
                    }
                }) { Text("Save") }
            },
            dismissButton = {
                TextButton(onClick = {
                    renameTarget.value = null
                    scope.launch {
                        TaskLib.setLabel(renaming.id, null)
                        loadState(controls, order, selectedLook)
                    }
                }) { Text("Reset") }
            },
            title = { Text("Rename") },
            text = {
                OutlinedTextField(value = name.value, onValueChange = { name.value = it }, singleLine = true)
            },
        )
    }
    if (confirmReset.value) {
        AlertDialog(
            onDismissRequest = { confirmReset.value = false },
            confirmButton = {
                TextButton(onClick = {
                    confirmReset.value = false
                    scope.launch {
                        // A full reload follows, since controls, icons and look can all change.
                        TaskLib.reset()
                        loadState(controls, order, selectedLook)
                    }
                }) { Text("Reset") }
            },
            dismissButton = { TextButton(onClick = { confirmReset.value = false }) { Text("Cancel") } },
            icon = { Icon(Icons.Filled.Refresh, contentDescription = null) },
            title = { Text("Reset layout?") },
            text = { Text("Controls, icons and look go back to their defaults.") },
        )
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Band") },
                navigationIcon = {
                    IconButton(onClick = onDone) { Icon(Icons.Filled.ArrowBack, contentDescription = null) }
                },
                actions = {
                    IconButton(onClick = { confirmReset.value = true }) {
                        Icon(Icons.Filled.Refresh, contentDescription = null)
                    }
                },
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The preview shows only the controls currently enabled, in band order.
            bandContainer(visible, selectedLook.value, linkStatus.value) { saveLookValue(selectedLook, "hero", it) }
            titledSection("Accent") {
                // Choosing a swatch writes look.accent and re-reads the look, so the preview
                // recolours at once.
                lookOptions(WearableLook.accentColors, selectedLook.value.accent, showNames = true) {
                    saveLookValue(selectedLook, "accent", it)
                }
            }
            titledSection("Look") {
                presetRow(selectedLook)
                // Renders settings blocks 0 to 2; each SettingsContent result is invoked straight
                // away with the shared look state.
                for (block in 0..2) SettingsContent(selectedLook as MutableState<Any?>, block)()
            }
            titledSection("Controls") {
                subtitleText("Shown on the band")
                // Lists every control, shown or not, in TaskLib.ordered's order. index is the
                // control's position in the band order, or −1 when it is hidden.
                for (item in ordered) {
                    val index = order.value.indexOf(item.id)
                    settingRow(item.label, capitalize(item.icon), index >= 0) { enabled ->
                        val updated = ArrayList(order.value)
                        // Turning a control on appends its id to the end of the band order;
                        // turning it off removes it.
                        if (enabled) updated.add(item.id) else updated.remove(item.id)
                        saveOrder(order, updated)
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                        // Up and Down appear only for shown controls, since moveItem needs a valid
                        // position in order.
                        if (index >= 0) {
                            TextButton(onClick = { moveItem(index, -1, order) }) { Text("Up") }
                            TextButton(onClick = { moveItem(index, 1, order) }) { Text("Down") }
                        }
                        TextButton(onClick = { iconTarget.value = item }) { Text("Icon") }
                        TextButton(onClick = { renameTarget.value = item }) { Text("Rename") }
                    }
                }
            }
        }
    }
}

/**
 * Updates the screen state first, then stores the ids joined by newlines under "order" and
 * notifies TaskLib. apply() returns before the disk write completes. Ids must not contain a
 * newline, since it is the separator.
 */
fun saveOrder(state: MutableState<List<String>>, list: ArrayList<String>) {
    state.value = list
    TaskLib.prefs().edit().putString("order", list.joinToString("\n")).apply()
    TaskLib.notifyChanged()
}

/**
 * Stores a boolean look setting under "look." + key and notifies TaskLib. It then re-reads the
 * whole look rather than patching the old object, so the state matches what TaskLib derives.
 */
fun saveLookToggle(state: MutableState<WearableLook>, key: String, value: Boolean) {
    TaskLib.prefs().edit().putBoolean("look." + key, value).apply()
    TaskLib.notifyChanged()
    state.value = TaskLib.currentLook()
}

/**
 * Swaps the id at index with the one offset places away. For example, index 2 with offset −1 swaps
 * positions 1 and 2. A target outside the list, such as moving the first item up, changes and
 * saves nothing.
 */
fun moveItem(index: Int, offset: Int, state: MutableState<List<String>>) {
    val targetIndex: Int = offset + index
    if (targetIndex >= 0 && targetIndex < state.value.size) {
        val updated = ArrayList(state.value)
        val moved = updated[index]
        updated[index] = updated[targetIndex]
        updated[targetIndex] = moved
        saveOrder(state, updated)
    }
}

/**
 * Loads controls on the IO dispatcher, then derives the order and reads the look on the caller's
 * dispatcher. The order must come after the controls, since loadOrder takes the freshly loaded
 * list.
 */
suspend fun loadState(
    controls: MutableState<List<ControlItem>>,
    order: MutableState<List<String>>,
    look: MutableState<WearableLook>,
) {
    controls.value = withContext(Dispatchers.IO) { TaskLib.loadControls() }
    order.value = TaskLib.loadOrder(controls.value)
    look.value = TaskLib.currentLook()
}

/**
 * String counterpart of saveLookToggle, with the same write, notify, re-read sequence.
 */
fun saveLookValue(state: MutableState<WearableLook>, key: String, value: String) {
    TaskLib.prefs().edit().putString("look." + key, value).apply()
    TaskLib.notifyChanged()
    state.value = TaskLib.currentLook()
}

/**
 * Builds a tile's background and outline. In the minimal theme it is a flat fill with no border: a
 * fixed dark colour, or an accent-derived tint for switched-on toggles. Otherwise it is a black
 * fill with a border of borderWidth in bandColor.
 */
fun bandModifier(modifier: Modifier, item: ControlItem, look: WearableLook, shape: Shape, borderWidth: Dp): Modifier {
    return if (isMinimal(look)) {
        val accent = look.accent
        val argb: Long = if (!isHighlighted(item)) {
            4279309077L
        } else {
            // Unknown accent names fall back to "teal"; getValue throws if that key is missing
            // too.
            val base = WearableLook.accentColors[accent] ?: WearableLook.accentColors.getValue("teal")
            // The channels at shifts 16, 8 and 0 come from tintChannel and are combined with an
            // opaque alpha byte.
            val upper = WearableLook.tintChannel(16, base) or 0xFF000000L or WearableLook.tintChannel(8, base)
            WearableLook.tintChannel(0, base) or upper
        }
        modifier.background(Color(argb), RectangleShape)
    } else {
        modifier.background(Color.Black, RectangleShape).border(borderWidth, bandColor(item, look), shape)
    }
}

/**
 * Border colour for a tile: the accent at half brightness for switched-on toggles, otherwise the
 * colour for look.border, with a fixed fallback.
 */
fun bandColor(item: ControlItem, look: WearableLook): Color {
    val argb: Long = if (isHighlighted(item)) {
        // Accent at half brightness
        val base = WearableLook.accentColors[look.accent] ?: WearableLook.accentColors.getValue("teal")
        val half = 2L
        // Each 8-bit channel is halved by integer division and put back in place, with alpha
        // forced opaque. For example, a channel of 201 becomes 100.
        val upper = (((base shr 16) and 0xFFL) / half shl 16) or 0xFF000000L or (((base shr 8) and 0xFFL) / half shl 8)
        ((base and 0xFFL) / half) or upper
    } else {
        WearableLook.borderColors[look.border] ?: 4281942604L
    }
    return Color(argb)
}

fun isHighlighted(item: ControlItem): Boolean {
    // True only for a toggle whose on is exactly true; a null on counts as off.
    return item.toggle && item.on == true
}

fun isMinimal(look: WearableLook): Boolean {
    // Only the exact theme name "minimal" counts.
    return look.theme == "minimal"
}

/**
 * Turns a key into display text: underscores become spaces and only the first character is
 * upper-cased. For example, "night_mode" gives "Night mode".
 */
fun capitalize(text: String): String {
    val spaced: String = text.replace('_', ' ')
    return spaced.replaceFirstChar { it.uppercase() }
}

/**
 * Icon tint: the accent for switched-on toggles, with a fixed fallback for unknown accents, and
 * secondaryTextColor otherwise. The minimal theme also fades non-highlighted icons to 72% of their
 * alpha.
 */
fun textColorFor(item: ControlItem, look: WearableLook): Color {
    val color = if (isHighlighted(item)) {
        Color(WearableLook.accentColors[look.accent] ?: 4284213206L)
    } else {
        secondaryTextColor
    }
    return if (isMinimal(look) && !isHighlighted(item)) color.copy(alpha = color.alpha * 0.72f) else color
}
