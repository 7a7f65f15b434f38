/*
 * Serializable record where providerId, deviceId and sku are required; name defaults to empty, and
 * the action type, brightness, color and fan values default to null.
 */
package com.obvera.taprelay.domain.model

import app.model.ActionType
import kotlinx.serialization.Serializable

@Serializable
data class TagTarget(
    val providerId: String,
    val deviceId: String,
    val sku: String,
    val name: String = "",
    val actionType: ActionType? = null,
    val brightnessPercent: Int? = null,
    val colorRgb: Int? = null,
    val fanLevel: String? = null
)
