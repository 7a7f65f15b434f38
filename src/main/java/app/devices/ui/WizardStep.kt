package app.devices.ui

/** The wizard's steps, in order; AodViewModel.back() branches on these ordinals. */
enum class WizardStep {
    SCAN,
    PICK_DEVICE,
    PICK_ACTION,
    TUNE,
    NAME,
    DONE,
}

/** Whether the wizard's scan step is ready or showing an error. */
enum class ScanPhase {
    READY,
    ERROR,
}
