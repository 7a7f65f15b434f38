package app.devices.ui

/** What the home list shows of the last run or scan; [Idle] when there is nothing to show. */
interface ScanStatus {
    object Idle : ScanStatus
}

/** A finished or running result reported to the status flow. */
interface TagResult : ScanStatus

/** A provider connect job is running (the connect jobs' loading state). */
object LoadingState : TagResult

/** A provider connect job failed with the text the app shows. */
data class ErrorState(val message: String) : TagResult
