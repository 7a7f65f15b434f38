package model

/** What one Magic Action step does: run a saved tag, or wait. */
enum class StepKind {
    RUN_ITEM,
    WAIT,
}
