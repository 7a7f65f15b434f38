package selriRen

/**
 * One row of place_triggers: a circle around a place and the tag run on arriving or leaving
 * (leaveTagId for the leave side of BOTH). id 0 asks for a new key.
 */
data class Geofence(
    val id: Long,
    val name: String,
    val latitude: Double,
    val longitude: Double,
    val radiusMeters: Float,
    val transition: TransitionType,
    val tagId: String,
    val leaveTagId: String?,
    val enabled: Boolean,
    val createdAt: Long,
    val lastFiredAt: Long?,
)
