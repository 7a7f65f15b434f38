package app.ui

/**
 * One control offered to the band: a tag ("item:<id>"), Remote Mode, heart rate, repeat-last, a PC
 * relay action ("pc:<action>") or an extra toggle. [icon] is a key of the band icon set.
 */
data class ControlItem(
    val id: String,
    val title: String,
    val isToggle: Boolean,
    val isOn: Boolean?,
    val subtitle: String = "",
    val icon: String,
) {
    /** The names the band screen reads it by. */
    val label: String get() = title
    val toggle: Boolean get() = isToggle
    val on: Boolean? get() = isOn
}
