package app.devices.ui

/** Callbacks the editor hands to runs; kind 22 (StartNfcAction): a scanned tag's run result goes to the status flow. */
class EditorAction(private val viewModel: TagEditorViewModel, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        viewModel.statusState.value = p1 as ScanStatus
    }
}
