package app.data.dao

import app.data.converters.TypeConverters
import com.obvera.taprelay.data.local.AppDatabase_Impl
import com.obvera.taprelay.domain.model.TagTarget
import s1.k_2
import selriRen.ControllerBinding
import selriRen.Geofence
import selriRen.TagEntity
import x1.i_2

/**
 * Builds one UPDATE per table, chosen by kind. The SQL text and the binding order in e() must
 * change together.
 */
class UpdateStatement(
  register: Any?,
  database: AppDatabase_Impl,
  kind: Int,
) : k_2(database) {
  // 0: controller mappings, 1: place triggers, anything else: tags
  val kind: Int
  val register: Any?

  override fun c(): String =
    when (kind) {
      // OR ABORT makes SQLite cancel this statement on a constraint conflict and keep the earlier
      // changes in the transaction. The trailing WHERE id placeholder is position 10.
      0 -> "UPDATE OR ABORT `controller_mappings` SET `id` = ?,`controllerDescriptor` = ?,`controllerName` = ?,`inputKey` = ?,`inputLabel` = ?,`tagId` = ?,`enabled` = ?,`createdAt` = ?,`activationMode` = ? WHERE `id` = ?"
      1 -> "UPDATE OR ABORT `place_triggers` SET `id` = ?,`name` = ?,`latitude` = ?,`longitude` = ?,`radiusMeters` = ?,`transition` = ?,`tagId` = ?,`leaveTagId` = ?,`enabled` = ?,`createdAt` = ?,`lastFiredAt` = ? WHERE `id` = ?"
      else -> "UPDATE OR ABORT `tags` SET `tagId` = ?,`friendlyName` = ?,`iconKey` = ?,`providerId` = ?,`deviceId` = ?,`deviceSku` = ?,`actionType` = ?,`targetType` = ?,`brightnessPercent` = ?,`colorRgb` = ?,`additionalTargets` = ?,`enabled` = ?,`lastKnownState` = ?,`createdAt` = ?,`modifiedAt` = ?,`lastTriggeredAt` = ?,`timeConditionEnabled` = ?,`startHour` = ?,`startMinute` = ?,`endHour` = ?,`endMinute` = ?,`offActionType` = ?,`fanLevel` = ?,`activationMode` = ?,`fennoLinItemId` = ?,`fennoLinItemName` = ?,`fennoLinAmount` = ?,`fennoLinUnit` = ?,`webhookUrl` = ?,`webhookMethod` = ?,`webhookHeadersJson` = ?,`webhookBody` = ?,`webhookSecretHeader` = ?,`actionChainJson` = ? WHERE `tagId` = ?"
    }

  /**
   * Positions are 1-based and follow the ? order in c() exactly. Adding a column means renumbering
   * every later position, including the WHERE key. If entity is not the type that kind expects,
   * the cast throws ClassCastException.
   */
  override fun e(statement: i_2, entity: Any?) {
    when (kind) {
      0 -> {
        entity as ControllerBinding
        statement.h(1, entity.id)
        statement.c(2, entity.controllerDescriptor)
        statement.c(3, entity.controllerName)
        statement.c(4, entity.inputKey)
        statement.c(5, entity.inputLabel)
        statement.c(6, entity.tagId)
        // Booleans are stored as 1 or 0.
        statement.h(
          7,
          if (entity.enabled) {
            1
          } else {
            0
          },
        )
        statement.h(8, entity.createdAt)
        // Enums are stored by constant name, so renaming a constant leaves stored rows that no
        // longer match it. A null mode takes a separate branch.
        val activationModeName: String? = entity.activationMode?.name
        if (activationModeName == null) {
          statement.e(9)
        } else {
          statement.c(9, activationModeName)
        }
        // The WHERE key is bound from the same id as position 1, so this update never changes a
        // row's key.
        statement.h(10, entity.id)
      }
      1 -> {
        entity as Geofence
        statement.h(1, entity.id)
        statement.c(2, entity.name)
        statement.f(3, entity.latitude)
        statement.f(4, entity.longitude)
        // radiusMeters is converted to Double before binding, so it takes the same path as
        // latitude and longitude.
        statement.f(5, entity.radiusMeters.toDouble())
        statement.c(6, entity.transition.name)
        statement.c(7, entity.tagId)
        if (entity.leaveTagId == null) {
          statement.e(8)
        } else {
          statement.c(8, entity.leaveTagId)
        }
        statement.h(
          9,
          if (entity.enabled) {
            1
          } else {
            0
          },
        )
        statement.h(10, entity.createdAt)
        if (entity.lastFiredAt == null) {
          statement.e(11)
        } else {
          statement.h(11, entity.lastFiredAt)
        }
        // Position 12 is the WHERE id. With 11 SET columns, the key comes last.
        statement.h(12, entity.id)
      }
      else -> {
        entity as TagEntity
        statement.c(1, entity.tagId)
        statement.c(2, entity.friendlyName)
        statement.c(3, entity.iconKey)
        statement.c(4, entity.providerId)
        statement.c(5, entity.deviceId)
        statement.c(6, entity.deviceSku)
        statement.c(7, entity.actionType.name)
        statement.c(8, entity.targetType.name)
        if (entity.brightnessPercent == null) {
          statement.e(9)
        } else {
          // Nullable Int columns are widened to Long before binding. Each null has its own branch.
          statement.h(9, entity.brightnessPercent.toLong())
        }
        if (entity.colorRgb == null) {
          statement.e(10)
        } else {
          statement.h(10, entity.colorRgb.toLong())
        }
        // additionalTargets is written as one JSON text column through TypeConverters.json,
        // serialized with TagTarget.serializer().
        statement.c(11,
            TypeConverters.json.c(K2.a_2.e(TagTarget.serializer()),
            entity.additionalTargets))
        statement.h(
          12,
          if (entity.enabled) {
            1
          } else {
            0
          },
        )
        statement.h(13, entity.lastKnownState)
        statement.h(14, entity.createdAt)
        statement.h(15, entity.modifiedAt)
        if (entity.lastTriggeredAt == null) {
          statement.e(16)
        } else {
          statement.h(16, entity.lastTriggeredAt)
        }
        statement.h(
          17,
          if (entity.timeConditionEnabled) {
            1
          } else {
            0
          },
        )
        if (entity.startHour == null) {
          statement.e(18)
        } else {
          statement.h(18, entity.startHour.toLong())
        }
        if (entity.startMinute == null) {
          statement.e(19)
        } else {
          statement.h(19, entity.startMinute.toLong())
        }
        if (entity.endHour == null) {
          statement.e(20)
        } else {
          statement.h(20, entity.endHour.toLong())
        }
        if (entity.endMinute == null) {
          statement.e(21)
        } else {
          statement.h(21, entity.endMinute.toLong())
        }
        val offActionTypeName: String? = entity.offActionType?.name
        if (offActionTypeName == null) {
          statement.e(22)
        } else {
          statement.c(22, offActionTypeName)
        }
        if (entity.fanLevel == null) {
          statement.e(23)
        } else {
          statement.c(23, entity.fanLevel)
        }
        val activationModeName: String? = entity.activationMode?.name
        if (activationModeName == null) {
          statement.e(24)
        } else {
          statement.c(24, activationModeName)
        }
        if (entity.fennoLinItemId == null) {
          statement.e(25)
        } else {
          statement.h(25, entity.fennoLinItemId)
        }
        if (entity.fennoLinItemName == null) {
          statement.e(26)
        } else {
          statement.c(26, entity.fennoLinItemName)
        }
        if (entity.fennoLinAmount == null) {
          statement.e(27)
        } else {
          statement.c(27, entity.fennoLinAmount)
        }
        if (entity.fennoLinUnit == null) {
          statement.e(28)
        } else {
          statement.c(28, entity.fennoLinUnit)
        }
        if (entity.webhookUrl == null) {
          statement.e(29)
        } else {
          statement.c(29, entity.webhookUrl)
        }
        if (entity.webhookMethod == null) {
          statement.e(30)
        } else {
          statement.c(30, entity.webhookMethod)
        }
        if (entity.webhookHeadersJson == null) {
          statement.e(31)
        } else {
          statement.c(31, entity.webhookHeadersJson)
        }
        if (entity.webhookBody == null) {
          statement.e(32)
        } else {
          statement.c(32, entity.webhookBody)
        }
        if (entity.webhookSecretHeader == null) {
          statement.e(33)
        } else {
          statement.c(33, entity.webhookSecretHeader)
        }
        if (entity.actionChainJson == null) {
          statement.e(34)
        } else {
          statement.c(34, entity.actionChainJson)
        }
        // Position 35 is the WHERE tagId, after the 34 SET columns. It uses the same value as
        // position 1.
        statement.c(35, entity.tagId)
      }
    }
  }

  init {
    this.kind = kind
    this.register = register
  }
}
