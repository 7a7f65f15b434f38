/*
 * Builds the band's control list in a fixed order, giving every entry a string id that later acts
 * as the key for its stored icon and label overrides. Each live read (tags, heart rate, log,
 * toggle state) is wrapped in runCatching, so one failing source only changes its own card and
 * never aborts the whole list. Two passes over the finished list then apply the overrides, icons
 * first and labels second.
 */
package app.ui

import kotlinx.coroutines.flow.first
import selriRen.id
import selriRen.name

/**
 * Builds the list of controls offered to the band: Remote Mode, tags shown on the band,
 * live heart rate, repeat-last, PC relay actions and extra toggles.
 */
object RemoteCardLoader {

    /** Gathers live data and returns the controls, with user icon and label overrides applied. */
    suspend fun load(): List<ControlItem> {
        // The container is read once and reused by every repository lookup below.
        val container = BandRelay.app.container

        val items = mutableListOf<ControlItem>()
        // Remote Mode counts as on only while BandRelay holds a live remote activity reference.
        items += ControlItem(
            id = "remote",
            title = "Remote Mode",
            isToggle = true,
            isOn = BandRelay.remoteActivity?.get() != null,
            subtitle = "",
            icon = "settings_remote"
        )

        // If the tags cannot be read, this yields an empty list, so the band still gets the fixed
        // cards.
        val tags = runCatching { container.tagRepository.allTags() }.getOrElse { emptyList() }
        for (tag in tags.filter { it.showOnBand }) {
            // Only DEVICE tags with an on, off or toggle command become toggles. For example, a
            // DEVICE tag with another command, or any SCENE tag, becomes a plain button whose isOn
            // is null.
            val toggleable = tag.targetType.name == "DEVICE" &&
                tag.command.name in setOf("TURN_ON", "TURN_OFF", "TOGGLE")
            val nameIcon = IconCatalog.guessFromName(tag.name)
            val actionIcon = IconCatalog.actionIcons[tag.action]
            // PC relay and phone targets may prefer the action's icon; the rest prefer a guess from the name.
            val icon = when (tag.targetType.name) {
                "LAUNCH" -> nameIcon ?: "open_in_new"
                "PC_RELAY" ->
                    if (tag.action != "keys.send" && tag.action != "open.target") {
                        // Most PC relay actions put the action's icon first, then the name guess,
                        // then the generic computer icon.
                        actionIcon ?: nameIcon ?: "computer"
                    } else {
                        // For keys.send and open.target the order flips, so the name guess wins
                        // and the action icon is only a fallback.
                        nameIcon ?: actionIcon ?: "computer"
                    }
                "PHONE" -> actionIcon ?: nameIcon ?: "smartphone"
                "SCENE" -> nameIcon ?: "auto_awesome"
                "MAGIC_ACTION" -> nameIcon ?: "auto_fix_high"
                "FENNOLIN_LOG" -> nameIcon ?: "medication"
                "WEBHOOK" -> nameIcon ?: "webhook"
                else ->
                    if (tag.kindKey == "air") {
                        // For the air kind, a name guess is kept only if the catalog files it
                        // under climate; any other guess falls back to "air".
                        nameIcon?.takeIf { IconCatalog.iconCategories[it] == "climate" } ?: "air"
                    } else {
                        // Other target types try the name guess, then the icon for the tag's kind,
                        // then toggle_on.
                        nameIcon ?: IconCatalog.kindIcons[tag.kindKey] ?: "toggle_on"
                    }
            }
            // The id is "item:" plus the tag id, and that string is what the override lookups
            // below use.
            items += ControlItem(
                id = "item:${tag.id}",
                title = tag.name,
                isToggle = toggleable,
                isOn = if (toggleable) tag.state == 1 else null,
                icon = icon
            )
        }

        // The repository's bpm comes first; if it is null or throws, LiveHeartRate.latest() is
        // used, and if both are null the subtitle reads "No live HR".
        val heartRate = runCatching { container.heartRate.latestBpm() }.getOrNull() ?: LiveHeartRate.latest()
        items += ControlItem(
            id = "hr",
            title = "Heart rate",
            isToggle = false,
            isOn = null,
            subtitle = heartRate?.let { "$it BPM" } ?: "No live HR",
            icon = "monitor_heart"
        )

        // Takes the first emission of the recent(1) flow and its first entry; an empty log or a
        // failure gives null, which shows "Nothing yet".
        val fennoLin = runCatching { container.logDao.recent(1).first().firstOrNull() }.getOrNull()
        items += ControlItem(
            id = "last",
            title = "Repeat last",
            isToggle = false,
            isOn = null,
            subtitle = fennoLin?.summary ?: "Nothing yet",
            icon = "replay"
        )

        // PC actions appear only when the relay has an endpoint, each with the id "pc:" plus its
        // action key.
        if (container.pcRelay.endpoint != null) {
            for ((action, title) in BandRelay.pcActions) {
                items += ControlItem(
                    id = "pc:$action",
                    title = title,
                    isToggle = false,
                    isOn = null,
                    icon = IconCatalog.actionIcons[action] ?: "computer"
                )
            }
        }

        for (toggle in BandRelay.extraToggles) {
            // The toggle state is the first value its flow emits; a failure leaves isOn null
            // rather than false.
            val state = runCatching { toggle.observe(container.context).first() }.getOrNull()
            items += ControlItem(
                id = toggle.id,
                title = toggle.title,
                isToggle = true,
                isOn = state,
                icon = IconCatalog.guessFromName(toggle.title) ?: "tune"
            )
        }

        // A stored label that is blank is ignored, so the original title stays.
        return items
            .map { item -> BandRelay.iconOverride(item.id)?.let { item.copy(icon = it) } ?: item }
            .map { item ->
                val label = BandRelay.prefs().getString("label:" + item.id, null)?.takeUnless { it.isBlank() }
                if (label != null) item.copy(title = label) else item
            }
    }
}
