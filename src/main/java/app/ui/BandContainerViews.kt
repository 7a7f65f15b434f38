package app.ui

import app.continuations.RelayProvider
import app.tuya.repo.TagRepository
import di.AppContainer
import selriRen.TapHistoryEntity
import selriRen.TagEntity

/** The container's parts under the names the band's control list reads them by. */
internal val AppContainer.heartRate: HeartRateBridge get() = HeartRateBridge
internal fun HeartRateBridge.latestBpm(): Int? = currentHeartRate()
internal val AppContainer.logDao get() = activityLog
internal val AppContainer.pcRelay: RelayProvider get() = relayProvider

/** The paired PC relay; null while none is paired. */
internal val RelayProvider.endpoint get() = client

/** "Desk lamp: Turned on" for the last run. */
internal val TapHistoryEntity.summary: String get() = "$tagName: $actionDescription"

internal suspend fun TagRepository.allTags(): List<TagEntity> = getAllTags()

/** Every enabled tag is offered to the band; the band screen picks the ones shown. */
internal val TagEntity.showOnBand: Boolean get() = enabled
internal val TagEntity.command get() = actionType
/** The phone command or PC relay event a phone or PC tag sends. */
internal val TagEntity.action: String get() = deviceId
internal val TagEntity.kindKey: String get() = iconKey
internal val TagEntity.state: Int get() = lastKnownState
