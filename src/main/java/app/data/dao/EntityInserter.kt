/*
 * Binds entities into Room insert statements for one of three tables, with tableIndex choosing
 * both the SQL and the binding branch: 0 writes ControllerBinding to controller_mappings, 1 writes
 * Geofence to place_triggers, and any other value writes TagEntity to tags. Room's insertion
 * adapter takes the statement from createQuery and calls bind for each object, so each query's
 * column order must match the 1-based indexes in its bind branch. Every query uses INSERT OR
 * REPLACE, so a row that clashes with an existing key replaces it. Enums are stored by name and
 * read back through TypeConverters.
 */
package app.data.dao

import app.data.converters.TypeConverters
import com.obvera.taprelay.data.local.AppDatabase_Impl
import com.obvera.taprelay.domain.model.TagTarget
import kotlinx.serialization.builtins.ListSerializer
import selriRen.ControllerBinding
import selriRen.Geofence
import selriRen.TagEntity
import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * tableIndex is fixed per instance, so one inserter only ever handles one table; passing an object
 * of another type fails the cast in bind with ClassCastException.
 */
class EntityInserter(
    private val dao: Any,
    database: AppDatabase_Impl,
    private val tableIndex: Int,
) : EntityInsertionAdapter<Any?>(database) {
    override fun createQuery(): String {
        // Any index other than 0 or 1 selects the tags query, which has 34 placeholders and no
        // nullif, so tagId is bound exactly as the caller gives it.
        return when (tableIndex) {
            // nullif(?, 0) turns an id of 0 into NULL, which lets SQLite assign a fresh id if id
            // is an INTEGER PRIMARY KEY, while an id of 7 replaces the row with id 7.
            0 -> "INSERT OR REPLACE INTO `controller_mappings` (`id`,`controllerDescriptor`,`controllerName`,`inputKey`,`inputLabel`,`tagId`,`enabled`,`createdAt`,`activationMode`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"
            // Same nullif rule for id; its 11 columns match the 11 binds in branch 1.
            1 -> "INSERT OR REPLACE INTO `place_triggers` (`id`,`name`,`latitude`,`longitude`,`radiusMeters`,`transition`,`tagId`,`leaveTagId`,`enabled`,`createdAt`,`lastFiredAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"
            else -> "INSERT OR REPLACE INTO `tags` (`tagId`,`friendlyName`,`iconKey`,`providerId`,`deviceId`,`deviceSku`,`actionType`,`targetType`,`brightnessPercent`,`colorRgb`,`additionalTargets`,`enabled`,`lastKnownState`,`createdAt`,`modifiedAt`,`lastTriggeredAt`,`timeConditionEnabled`,`startHour`,`startMinute`,`endHour`,`endMinute`,`offActionType`,`fanLevel`,`activationMode`,`fennoLinItemId`,`fennoLinItemName`,`fennoLinAmount`,`fennoLinUnit`,`webhookUrl`,`webhookMethod`,`webhookHeadersJson`,`webhookBody`,`webhookSecretHeader`,`actionChainJson`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        }
    }

    /**
     * Casts the object for the branch chosen by tableIndex and binds each field at the 1-based
     * position of its column; every nullable field gets an explicit bindNull when absent.
     */
    override fun bind(preparedStatement: SupportSQLiteStatement, `object`: Any?) {
        when (tableIndex) {
            0 -> {
                // After this cast the branch reads ControllerBinding fields directly.
                `object` as ControllerBinding

                // Goes into nullif, so 0 becomes NULL and any other id targets that row.
                preparedStatement.bindLong(1, `object`.id)
                preparedStatement.bindString(2, `object`.controllerDescriptor)
                preparedStatement.bindString(3, `object`.controllerName)
                preparedStatement.bindString(4, `object`.inputKey)
                preparedStatement.bindString(5, `object`.inputLabel)
                preparedStatement.bindString(6, `object`.tagId)
                // Booleans are stored as 1 or 0, since the statement only offers long, double,
                // string, blob and null bindings.
                preparedStatement.bindLong(7, if (`object`.enabled) 1 else 0)
                preparedStatement.bindLong(8, `object`.createdAt)

                val activationMode = `object`.activationMode

                val activationModeName = activationMode?.name

                // A null mode is stored as NULL, otherwise as its enum name; toActivationMode
                // reads a name it no longer knows back as null.
                if (activationModeName == null) preparedStatement.bindNull(9)
                else preparedStatement.bindString(9, activationModeName)
            }

            1 -> {
                // After this cast the branch reads Geofence fields directly.
                `object` as Geofence

                preparedStatement.bindLong(1, `object`.id)
                preparedStatement.bindString(2, `object`.name)
                preparedStatement.bindDouble(3, `object`.latitude)
                preparedStatement.bindDouble(4, `object`.longitude)
                preparedStatement.bindDouble(5, `object`.radiusMeters.toDouble())

                val transitionType = `object`.transition

                val transitionTypeName = transitionType.name

                // The transition is always present and stored by name; toTransitionType reads an
                // unknown name back as ARRIVE.
                preparedStatement.bindString(6, transitionTypeName)
                preparedStatement.bindString(7, `object`.tagId)

                val leaveTagId = `object`.leaveTagId
                // leaveTagId is optional: a Geofence with id 0, no leaveTagId and no lastFiredAt
                // ends up with NULL in id, leaveTagId and lastFiredAt.
                if (leaveTagId == null) preparedStatement.bindNull(8)
                else preparedStatement.bindString(8, leaveTagId)

                preparedStatement.bindLong(9, if (`object`.enabled) 1 else 0)
                preparedStatement.bindLong(10, `object`.createdAt)

                val lastFiredAt = `object`.lastFiredAt
                // A geofence that has never fired keeps NULL here.
                if (lastFiredAt == null) preparedStatement.bindNull(11)
                else preparedStatement.bindLong(11, lastFiredAt)
            }

            else -> {
                // After this cast the branch reads TagEntity fields directly.
                `object` as TagEntity

                preparedStatement.bindString(1, `object`.tagId)
                preparedStatement.bindString(2, `object`.friendlyName)
                preparedStatement.bindString(3, `object`.iconKey)
                preparedStatement.bindString(4, `object`.providerId)
                preparedStatement.bindString(5, `object`.deviceId)
                preparedStatement.bindString(6, `object`.deviceSku)

                val actionType = `object`.actionType

                val actionTypeName = actionType.name

                // Stored by name; toActionType reads an unknown name back as TOGGLE.
                preparedStatement.bindString(7, actionTypeName)

                val targetType = `object`.targetType

                val targetTypeName = targetType.name

                // Stored by name; toTargetType reads an unknown name back as DEVICE.
                preparedStatement.bindString(8, targetTypeName)

                val brightnessPercent = `object`.brightnessPercent
                // Optional Int fields are widened to Long for bindLong or bound as NULL, and the
                // same pattern repeats for the later optional columns.
                if (brightnessPercent == null) preparedStatement.bindNull(9)
                else preparedStatement.bindLong(9, brightnessPercent.toLong())

                val colorRgb = `object`.colorRgb
                if (colorRgb == null) preparedStatement.bindNull(10)
                else preparedStatement.bindLong(10, colorRgb.toLong())

                val additionalTargets = `object`.additionalTargets

                val element = additionalTargets

                // The target list is always written as a JSON array, with an empty list becoming
                // "[]". toTagTargets decodes it with this same Json instance.
                preparedStatement.bindString(
                    11, TypeConverters.lazyInstance.encodeToString(
                        ListSerializer(TagTarget.serializer()), element
                    )
                )

                // Stored as 1 or 0.
                preparedStatement.bindLong(12, if (`object`.enabled) 1 else 0)
                // lastKnownState is widened to Long, because bindLong is the only integer binding.
                preparedStatement.bindLong(13, `object`.lastKnownState.toLong())
                preparedStatement.bindLong(14, `object`.createdAt)
                preparedStatement.bindLong(15, `object`.modifiedAt)

                val lastTriggeredAt = `object`.lastTriggeredAt
                // A tag that has never triggered keeps NULL here.
                if (lastTriggeredAt == null) preparedStatement.bindNull(16)
                else preparedStatement.bindLong(16, lastTriggeredAt)

                // Stored as 1 or 0.
                preparedStatement.bindLong(17, if (`object`.timeConditionEnabled) 1 else 0)

                val startHour = `object`.startHour
                // The four time fields are bound independently, so any of them may be NULL
                // whatever timeConditionEnabled holds; nothing here checks them against each
                // other.
                if (startHour == null) preparedStatement.bindNull(18)
                else preparedStatement.bindLong(18, startHour.toLong())

                val startMinute = `object`.startMinute
                if (startMinute == null) preparedStatement.bindNull(19)
                else preparedStatement.bindLong(19, startMinute.toLong())

                val endHour = `object`.endHour
                if (endHour == null) preparedStatement.bindNull(20)
                else preparedStatement.bindLong(20, endHour.toLong())

                val endMinute = `object`.endMinute
                if (endMinute == null) preparedStatement.bindNull(21)
                else preparedStatement.bindLong(21, endMinute.toLong())

                val offActionType = `object`.offActionType

                val offActionTypeName = offActionType?.name

                // Same nullable-name rule as activationMode: NULL when absent, otherwise the enum
                // name.
                if (offActionTypeName == null) preparedStatement.bindNull(22)
                else preparedStatement.bindString(22, offActionTypeName)

                val fanLevel = `object`.fanLevel
                // fanLevel is held as a string and bound as text.
                if (fanLevel == null) preparedStatement.bindNull(23)
                else preparedStatement.bindString(23, fanLevel)

                val activationMode = `object`.activationMode

                val activationModeName = activationMode?.name

                if (activationModeName == null) preparedStatement.bindNull(24)
                else preparedStatement.bindString(24, activationModeName)

                val fennoLinItemId = `object`.fennoLinItemId
                // fennoLinItemId is bound as a long, while the other fennoLin fields are text.
                if (fennoLinItemId == null) preparedStatement.bindNull(25)
                else preparedStatement.bindLong(25, fennoLinItemId)

                val fennoLinItemName = `object`.fennoLinItemName
                if (fennoLinItemName == null) preparedStatement.bindNull(26)
                else preparedStatement.bindString(26, fennoLinItemName)

                val fennoLinAmount = `object`.fennoLinAmount
                // The amount is stored as text rather than a number, so it keeps whatever format
                // the entity holds.
                if (fennoLinAmount == null) preparedStatement.bindNull(27)
                else preparedStatement.bindString(27, fennoLinAmount)

                val fennoLinUnit = `object`.fennoLinUnit
                if (fennoLinUnit == null) preparedStatement.bindNull(28)
                else preparedStatement.bindString(28, fennoLinUnit)

                val webhookUrl = `object`.webhookUrl
                // Webhook fields are bound as given; headers already arrive as a JSON string, so
                // no encoding happens here.
                if (webhookUrl == null) preparedStatement.bindNull(29)
                else preparedStatement.bindString(29, webhookUrl)

                val webhookMethod = `object`.webhookMethod
                if (webhookMethod == null) preparedStatement.bindNull(30)
                else preparedStatement.bindString(30, webhookMethod)

                val webhookHeadersJson = `object`.webhookHeadersJson
                if (webhookHeadersJson == null) preparedStatement.bindNull(31)
                else preparedStatement.bindString(31, webhookHeadersJson)

                val webhookBody = `object`.webhookBody
                if (webhookBody == null) preparedStatement.bindNull(32)
                else preparedStatement.bindString(32, webhookBody)

                val webhookSecretHeader = `object`.webhookSecretHeader
                if (webhookSecretHeader == null) preparedStatement.bindNull(33)
                else preparedStatement.bindString(33, webhookSecretHeader)

                val actionChainJson = `object`.actionChainJson
                // The action chain is already JSON text and fills placeholder 34, the last one in
                // the tags query.
                if (actionChainJson == null) preparedStatement.bindNull(34)
                else preparedStatement.bindString(34, actionChainJson)
            }
        }
    }
}
