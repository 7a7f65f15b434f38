/*
 * Writes changes to existing rows through Room's update adapter, for one of three tables chosen by
 * the constructor's kind. createQuery returns the UPDATE OR ABORT statement for that table. bind
 * fills its placeholders from an entity cast to the matching row type, in the same column order as
 * the SQL text. The adapter prepares the statement from createQuery and calls bind for each entity
 * before running the update. UPDATE OR ABORT makes SQLite abort that statement on a constraint
 * conflict and undo its changes.
 */
package app.data.dao

import app.data.converters.TypeConverters
import com.obvera.taprelay.data.local.AppDatabase_Impl
import com.obvera.taprelay.domain.model.TagTarget
import kotlinx.serialization.builtins.ListSerializer
import androidx.room.EntityDeletionOrUpdateAdapter
import selriRen.ControllerBinding
import selriRen.Geofence
import selriRen.TagEntity
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * kind is fixed for the life of an instance, so each table needs its own adapter.
 */
class UpdateStatement(
  register: Any?,
  database: AppDatabase_Impl,
  kind: Int,
) : EntityDeletionOrUpdateAdapter<Any?>(database) {
  // 0: controller mappings, 1: place triggers, anything else: tags
  val kind: Int
  val register: Any?

  override fun createQuery(): String =
    when (kind) {
      // Nine SET columns plus the WHERE id give ten placeholders, which bind fills as 1 to 10 in
      // branch 0.
      0 -> "UPDATE OR ABORT `controller_mappings` SET `id` = ?,`controllerDescriptor` = ?,`controllerName` = ?,`inputKey` = ?,`inputLabel` = ?,`tagId` = ?,`enabled` = ?,`createdAt` = ?,`activationMode` = ? WHERE `id` = ?"
      // Eleven SET columns plus the WHERE id give twelve placeholders; the tags query below has 34
      // SET columns plus WHERE tagId, which is 35.
      1 -> "UPDATE OR ABORT `place_triggers` SET `id` = ?,`name` = ?,`latitude` = ?,`longitude` = ?,`radiusMeters` = ?,`transition` = ?,`tagId` = ?,`leaveTagId` = ?,`enabled` = ?,`createdAt` = ?,`lastFiredAt` = ? WHERE `id` = ?"
      else -> "UPDATE OR ABORT `tags` SET `tagId` = ?,`friendlyName` = ?,`iconKey` = ?,`providerId` = ?,`deviceId` = ?,`deviceSku` = ?,`actionType` = ?,`targetType` = ?,`brightnessPercent` = ?,`colorRgb` = ?,`additionalTargets` = ?,`enabled` = ?,`lastKnownState` = ?,`createdAt` = ?,`modifiedAt` = ?,`lastTriggeredAt` = ?,`timeConditionEnabled` = ?,`startHour` = ?,`startMinute` = ?,`endHour` = ?,`endMinute` = ?,`offActionType` = ?,`fanLevel` = ?,`activationMode` = ?,`fennoLinItemId` = ?,`fennoLinItemName` = ?,`fennoLinAmount` = ?,`fennoLinUnit` = ?,`webhookUrl` = ?,`webhookMethod` = ?,`webhookHeadersJson` = ?,`webhookBody` = ?,`webhookSecretHeader` = ?,`actionChainJson` = ? WHERE `tagId` = ?"
    }

  /**
   * Placeholder indices start at 1 and must follow the column order of createQuery. The branch
   * taken here must match the query branch, and both read the same kind.
   */
  override fun bind(statement: SupportSQLiteStatement, entity: Any?) {
    when (kind) {
      0 -> {
        // Binding any other entity type under this kind makes the cast throw before anything is
        // bound.
        entity as ControllerBinding
        statement.bindLong(1, entity.id)
        statement.bindString(2, entity.controllerDescriptor)
        statement.bindString(3, entity.controllerName)
        statement.bindString(4, entity.inputKey)
        statement.bindString(5, entity.inputLabel)
        statement.bindString(6, entity.tagId)
        // The enabled flag is stored as an integer, 1 for true and 0 for false.
        statement.bindLong(
          7,
          if (entity.enabled) {
            1
          } else {
            0
          },
        )
        statement.bindLong(8, entity.createdAt)
        // The enum is stored by its constant name, so renaming a constant changes the stored text;
        // a null mode is stored as SQL NULL.
        val activationModeName: String? = entity.activationMode?.name
        if (activationModeName == null) {
          statement.bindNull(9)
        } else {
          statement.bindString(9, activationModeName)
        }
        // The WHERE placeholder gets the same id as column 1, so the row keeps its key. For id 7,
        // placeholders 1 and 10 both get 7.
        statement.bindLong(10, entity.id)
      }
      1 -> {
        entity as Geofence
        statement.bindLong(1, entity.id)
        statement.bindString(2, entity.name)
        statement.bindDouble(3, entity.latitude)
        statement.bindDouble(4, entity.longitude)
        // The radius is widened to a double, because bindDouble is the only floating-point bind.
        statement.bindDouble(5, entity.radiusMeters.toDouble())
        // The transition is stored by its enum constant name.
        statement.bindString(6, entity.transition.name)
        statement.bindString(7, entity.tagId)
        // A null leave tag is stored as SQL NULL, not as an empty string.
        if (entity.leaveTagId == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, entity.leaveTagId)
        }
        statement.bindLong(
          9,
          if (entity.enabled) {
            1
          } else {
            0
          },
        )
        statement.bindLong(10, entity.createdAt)
        if (entity.lastFiredAt == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, entity.lastFiredAt)
        }
        // Placeholder 12 is the WHERE id and repeats column 1.
        statement.bindLong(12, entity.id)
      }
      else -> {
        // In the tags table tagId is both the first SET column and the WHERE key, at placeholder
        // 35.
        entity as TagEntity
        statement.bindString(1, entity.tagId)
        statement.bindString(2, entity.friendlyName)
        statement.bindString(3, entity.iconKey)
        statement.bindString(4, entity.providerId)
        statement.bindString(5, entity.deviceId)
        statement.bindString(6, entity.deviceSku)
        statement.bindString(7, entity.actionType.name)
        statement.bindString(8, entity.targetType.name)
        if (entity.brightnessPercent == null) {
          statement.bindNull(9)
        } else {
          // Integer values are widened with toLong because bindLong takes only longs.
          statement.bindLong(9, entity.brightnessPercent.toLong())
        }
        if (entity.colorRgb == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, entity.colorRgb.toLong())
        }
        // The target list is stored as one JSON array string, made by the format in
        // TypeConverters.lazyInstance with the TagTarget serializer. An empty list is stored as
        // [].
        statement.bindString(11,
            TypeConverters.lazyInstance.encodeToString(ListSerializer(TagTarget.serializer()),
            entity.additionalTargets))
        statement.bindLong(
          12,
          if (entity.enabled) {
            1
          } else {
            0
          },
        )
        // The last known state is stored as a plain integer column.
        statement.bindLong(13, entity.lastKnownState.toLong())
        statement.bindLong(14, entity.createdAt)
        statement.bindLong(15, entity.modifiedAt)
        if (entity.lastTriggeredAt == null) {
          statement.bindNull(16)
        } else {
          statement.bindLong(16, entity.lastTriggeredAt)
        }
        statement.bindLong(
          17,
          if (entity.timeConditionEnabled) {
            1
          } else {
            0
          },
        )
        // Each part of the time window is nullable on its own, so one part can be NULL while the
        // others hold values.
        if (entity.startHour == null) {
          statement.bindNull(18)
        } else {
          statement.bindLong(18, entity.startHour.toLong())
        }
        if (entity.startMinute == null) {
          statement.bindNull(19)
        } else {
          statement.bindLong(19, entity.startMinute.toLong())
        }
        if (entity.endHour == null) {
          statement.bindNull(20)
        } else {
          statement.bindLong(20, entity.endHour.toLong())
        }
        if (entity.endMinute == null) {
          statement.bindNull(21)
        } else {
          statement.bindLong(21, entity.endMinute.toLong())
        }
        // The off action is stored by its enum name, or NULL when it is not set.
        val offActionTypeName: String? = entity.offActionType?.name
        if (offActionTypeName == null) {
          statement.bindNull(22)
        } else {
          statement.bindString(22, offActionTypeName)
        }
        if (entity.fanLevel == null) {
          statement.bindNull(23)
        } else {
          statement.bindString(23, entity.fanLevel)
        }
        val activationModeName: String? = entity.activationMode?.name
        if (activationModeName == null) {
          statement.bindNull(24)
        } else {
          statement.bindString(24, activationModeName)
        }
        // The item id is bound as a long, while the name, amount and unit below are bound as text.
        if (entity.fennoLinItemId == null) {
          statement.bindNull(25)
        } else {
          statement.bindLong(25, entity.fennoLinItemId)
        }
        if (entity.fennoLinItemName == null) {
          statement.bindNull(26)
        } else {
          statement.bindString(26, entity.fennoLinItemName)
        }
        if (entity.fennoLinAmount == null) {
          statement.bindNull(27)
        } else {
          statement.bindString(27, entity.fennoLinAmount)
        }
        if (entity.fennoLinUnit == null) {
          statement.bindNull(28)
        } else {
          statement.bindString(28, entity.fennoLinUnit)
        }
        // The webhook fields are bound as the text they hold, and each null field becomes NULL.
        if (entity.webhookUrl == null) {
          statement.bindNull(29)
        } else {
          statement.bindString(29, entity.webhookUrl)
        }
        if (entity.webhookMethod == null) {
          statement.bindNull(30)
        } else {
          statement.bindString(30, entity.webhookMethod)
        }
        if (entity.webhookHeadersJson == null) {
          statement.bindNull(31)
        } else {
          statement.bindString(31, entity.webhookHeadersJson)
        }
        if (entity.webhookBody == null) {
          statement.bindNull(32)
        } else {
          statement.bindString(32, entity.webhookBody)
        }
        if (entity.webhookSecretHeader == null) {
          statement.bindNull(33)
        } else {
          statement.bindString(33, entity.webhookSecretHeader)
        }
        if (entity.actionChainJson == null) {
          statement.bindNull(34)
        } else {
          statement.bindString(34, entity.actionChainJson)
        }
        // The WHERE key repeats placeholder 1, so the update never changes a tag's key.
        statement.bindString(35, entity.tagId)
      }
    }
  }

  /**
   * The fields are set here from the constructor arguments, and createQuery and bind read kind
   * from them.
   */
  init {
    this.kind = kind
    this.register = register
  }
}
