package com.obvera.taprelay.domain.model

import model.StepKind
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * A single step in a command sequence. Either runs a saved item
 * or inserts a timing delay.
 *
 * [kind] discriminates the two variants.
 */
@Serializable
data class ActionStep(
    val kind: StepKind = StepKind.RUN_ITEM,
    val tagId: String? = null,
    val label: String = "",
    val delayMs: Long = 0L,
) {
    val isWait: Boolean get() = kind == StepKind.WAIT

    companion object {
        /** Preset delays, in milliseconds. */
        val delayPresetsMs = listOf(200L, 500L, 1000L, 2000L, 5000L)

        /**
         * Unknown keys are skipped, so data carrying extra fields still decodes.
         */
        val json = Json { ignoreUnknownKeys = true }

        /**
         * Below 1000 shows milliseconds; otherwise seconds, with whole values losing ".0": 2000
         * gives "Wait 2s", 1500 gives "Wait 1.5s".
         */
        fun formatDelay(ms: Long): String = if (ms < 1000) {
            "Wait ${ms}ms"
        } else {
            val s = ms / 1000.0
            val whole = s.toLong()
            val pretty = if (s == whole.toDouble()) whole.toString() else s.toString()
            "Wait ${pretty}s"
        }
    }
}
