package app.data.dao

import app.data.converters.TypeConverters
import com.obvera.taprelay.data.local.AppDatabase_Impl
import com.obvera.taprelay.domain.model.TagTarget
import kotlinx.serialization.builtins.ListSerializer
import selriRen.ControllerBinding
import selriRen.Geofence
import selriRen.TagEntity
import x1.i_2

/**
 * Writes one row into the table picked by tableIndex: 0 is controller_mappings, 1 is
 * place_triggers, any other value is tags. The object passed to e() must be the matching entity
 * type, or the cast throws ClassCastException.
 */
class EntityInserter(
    private val dao: Any,
    database: AppDatabase_Impl,
    private val tableIndex: Int,
) : s1.k_2<Any>(database) {
    /**
     * INSERT OR REPLACE removes any row that clashes on a unique key, then inserts the new one.
     * nullif(?, 0) writes an id of 0 as NULL; for an integer primary key, SQLite then assigns a
     * new key. Any other id overwrites that row. tags has no nullif, so tagId is always written as
     * given.
     */
    override fun c(): String {
        return when (tableIndex) {
            0 -> "INSERT OR REPLACE INTO `controller_mappings` (`id`,`controllerDescriptor`,`controllerName`,`inputKey`,`inputLabel`,`tagId`,`enabled`,`createdAt`,`activationMode`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"
            1 -> "INSERT OR REPLACE INTO `place_triggers` (`id`,`name`,`latitude`,`longitude`,`radiusMeters`,`transition`,`tagId`,`leaveTagId`,`enabled`,`createdAt`,`lastFiredAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"
            else -> "INSERT OR REPLACE INTO `tags` (`tagId`,`friendlyName`,`iconKey`,`providerId`,`deviceId`,`deviceSku`,`actionType`,`targetType`,`brightnessPercent`,`colorRgb`,`additionalTargets`,`enabled`,`lastKnownState`,`createdAt`,`modifiedAt`,`lastTriggeredAt`,`timeConditionEnabled`,`startHour`,`startMinute`,`endHour`,`endMinute`,`offActionType`,`fanLevel`,`activationMode`,`fennoLinItemId`,`fennoLinItemName`,`fennoLinAmount`,`fennoLinUnit`,`webhookUrl`,`webhookMethod`,`webhookHeadersJson`,`webhookBody`,`webhookSecretHeader`,`actionChainJson`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        }
    }

    /**
     * Parameter indexes are 1-based and follow the column order of the SQL in c(). Adding or
     * moving a column means renumbering every later index in that branch.
     */
    override fun e(preparedStatement: i_2, `object`: Any?) {
        when (tableIndex) {
            0 -> {
                `object` as ControllerBinding

                preparedStatement.h(1, `object`.id)
                preparedStatement.c(2, `object`.controllerDescriptor)
                preparedStatement.c(3, `object`.controllerName)
                preparedStatement.c(4, `object`.inputKey)
                preparedStatement.c(5, `object`.inputLabel)
                preparedStatement.c(6, `object`.tagId)
                // Booleans are stored as 1 or 0.
                preparedStatement.h(7, if (`object`.enabled) 1 else 0)
                preparedStatement.h(8, `object`.createdAt)

                val activationMode = `object`.activationMode

                // Enums are stored by name, so renaming a constant affects existing rows. On read,
                // TypeConverters maps this unknown name to null.
                val activationModeName = activationMode?.name

                if (activationModeName == null) preparedStatement.e(9)
                else preparedStatement.c(9, activationModeName)
            }

            1 -> {
                `object` as Geofence

                preparedStatement.h(1, `object`.id)
                preparedStatement.c(2, `object`.name)
                preparedStatement.f(3, `object`.latitude)
                preparedStatement.f(4, `object`.longitude)
                preparedStatement.f(5, `object`.radiusMeters)

                val transitionType = `object`.transition

                // Not nullable, so it is always written. An unknown stored name reads back as
                // ARRIVE.
                val transitionTypeName = transitionType.name

                preparedStatement.c(6, transitionTypeName)
                preparedStatement.c(7, `object`.tagId)

                val leaveTagId = `object`.leaveTagId
                if (leaveTagId == null) preparedStatement.e(8)
                else preparedStatement.c(8, leaveTagId)

                preparedStatement.h(9, if (`object`.enabled) 1 else 0)
                preparedStatement.h(10, `object`.createdAt)

                val lastFiredAt = `object`.lastFiredAt
                if (lastFiredAt == null) preparedStatement.e(11)
                else preparedStatement.h(11, lastFiredAt)
            }

            else -> {
                `object` as TagEntity

                preparedStatement.c(1, `object`.tagId)
                preparedStatement.c(2, `object`.friendlyName)
                preparedStatement.c(3, `object`.iconKey)
                preparedStatement.c(4, `object`.providerId)
                preparedStatement.c(5, `object`.deviceId)
                preparedStatement.c(6, `object`.deviceSku)

                val actionType = `object`.actionType

                val actionTypeName = actionType.name

                // An unknown stored name reads back as TOGGLE.
                preparedStatement.c(7, actionTypeName)

                val targetType = `object`.targetType

                val targetTypeName = targetType.name

                // An unknown stored name reads back as DEVICE.
                preparedStatement.c(8, targetTypeName)

                val brightnessPercent = `object`.brightnessPercent
                if (brightnessPercent == null) preparedStatement.e(9)
                else preparedStatement.h(9, brightnessPercent.toLong())

                val colorRgb = `object`.colorRgb
                if (colorRgb == null) preparedStatement.e(10)
                else preparedStatement.h(10, colorRgb.toLong())

                val additionalTargets = `object`.additionalTargets

                val element = additionalTargets

                // The list is encoded with the same Json instance that toTagTargets decodes with.
                // An empty list is stored as "[]" rather than NULL, and it reads back as an empty
                // list.
                preparedStatement.c(
                    11, TypeConverters.lazyInstance.encodeToString(
                        ListSerializer(TagTarget.serializer()), element
                    )
                )

                preparedStatement.h(12, if (`object`.enabled) 1 else 0)
                preparedStatement.h(13, `object`.lastKnownState)
                preparedStatement.h(14, `object`.createdAt)
                preparedStatement.h(15, `object`.modifiedAt)

                val lastTriggeredAt = `object`.lastTriggeredAt
                if (lastTriggeredAt == null) preparedStatement.e(16)
                else preparedStatement.h(16, lastTriggeredAt)

                preparedStatement.h(17, if (`object`.timeConditionEnabled) 1 else 0)

                // Each of the four time fields is written independently, with NULL when absent. No
                // range is applied here, so stored values are exactly those the entity holds.
                val startHour = `object`.startHour
                if (startHour == null) preparedStatement.e(18)
                else preparedStatement.h(18, startHour.toLong())

                val startMinute = `object`.startMinute
                if (startMinute == null) preparedStatement.e(19)
                else preparedStatement.h(19, startMinute.toLong())

                val endHour = `object`.endHour
                if (endHour == null) preparedStatement.e(20)
                else preparedStatement.h(20, endHour.toLong())

                val endMinute = `object`.endMinute
                if (endMinute == null) preparedStatement.e(21)
                else preparedStatement.h(21, endMinute.toLong())

                val offActionType = `object`.offActionType

                val offActionTypeName = offActionType?.name

                if (offActionTypeName == null) preparedStatement.e(22)
                else preparedStatement.c(22, offActionTypeName)

                val fanLevel = `object`.fanLevel
                if (fanLevel == null) preparedStatement.e(23)
                else preparedStatement.c(23, fanLevel)

                val activationMode = `object`.activationMode

                val activationModeName = activationMode?.name

                if (activationModeName == null) preparedStatement.e(24)
                else preparedStatement.c(24, activationModeName)

                val fennoLinItemId = `object`.fennoLinItemId
                if (fennoLinItemId == null) preparedStatement.e(25)
                else preparedStatement.h(25, fennoLinItemId)

                val fennoLinItemName = `object`.fennoLinItemName
                if (fennoLinItemName == null) preparedStatement.e(26)
                else preparedStatement.c(26, fennoLinItemName)

                val fennoLinAmount = `object`.fennoLinAmount
                if (fennoLinAmount == null) preparedStatement.e(27)
                else preparedStatement.c(27, fennoLinAmount)

                val fennoLinUnit = `object`.fennoLinUnit
                if (fennoLinUnit == null) preparedStatement.e(28)
                else preparedStatement.c(28, fennoLinUnit)

                val webhookUrl = `object`.webhookUrl
                if (webhookUrl == null) preparedStatement.e(29)
                else preparedStatement.c(29, webhookUrl)

                val webhookMethod = `object`.webhookMethod
                if (webhookMethod == null) preparedStatement.e(30)
                else preparedStatement.c(30, webhookMethod)

                val webhookHeadersJson = `object`.webhookHeadersJson
                if (webhookHeadersJson == null) preparedStatement.e(31)
                else preparedStatement.c(31, webhookHeadersJson)

                val webhookBody = `object`.webhookBody
                if (webhookBody == null) preparedStatement.e(32)
                else preparedStatement.c(32, webhookBody)

                val webhookSecretHeader = `object`.webhookSecretHeader
                if (webhookSecretHeader == null) preparedStatement.e(33)
                else preparedStatement.c(33, webhookSecretHeader)

                val actionChainJson = `object`.actionChainJson
                if (actionChainJson == null) preparedStatement.e(34)
                else preparedStatement.c(34, actionChainJson)
            }
        }
    }
}
