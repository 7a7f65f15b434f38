package format

/** Labels for an air conditioner's fan levels and modes as the panel shows them ("medium" reads "Medium"). */
object Labels {
    fun fanLevelLabel(value: String): String = value.replaceFirstChar { it.uppercase() }

    fun modeLabel(value: String): String = value.replaceFirstChar { it.uppercase() }
}
