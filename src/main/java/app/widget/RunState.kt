package app.widget

/** Where a widget's last run stands; saved by name under `state_<id>`. */
enum class RunState {
    RUNNING,
    SUCCESS,
    FAILED,
}
