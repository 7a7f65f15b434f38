package input

/** One controller press: key like "BUTTON_A" or a combo "BUTTON_L1+BUTTON_A", with its label. */
data class ControllerInput(val key: String, val label: String, val isCombo: Boolean) {
    val physicalInput: String get() = key
}
