package app.devices.ui

import selriRen.TagEntity

/**
 * The tag list's snapshot: the saved tags, NFC state, and the short-lived saved/run/deleted/error
 * flashes, each with a key that changes per event.
 */
data class TagListUiState(
    val loading: Boolean,
    val showHints: Boolean,
    val savedVisible: Boolean,
    val savedKey: Int,
    val runVisible: Boolean,
    val runKey: Int,
    val runCount: Int,
    val deletedVisible: Boolean,
    val deletedKey: Int,
    val errorVisible: Boolean,
    val errorKey: Int,
    val nfcAvailable: Boolean,
    val nfcEnabled: Boolean,
    val tagCount: Int,
    val tags: List<TagEntity>,
)

/** Which location permissions the app holds; geofences need [backgroundLocation]. */
data class LocationPermissionState(val fineLocation: Boolean, val backgroundLocation: Boolean)

/** The state of reading the auto-connect setting; nothing sets it yet. */
sealed interface AutoConnectReadState
