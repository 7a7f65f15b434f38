package app.dispatch

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** Tells the widgets and other listeners that tags changed (5) or ran; [changes] carries the codes. */
class ChangeNotifier {
    private val _changes = MutableSharedFlow<Int>(extraBufferCapacity = 16)
    val changes: SharedFlow<Int> = _changes

    fun post(code: Int) {
        _changes.tryEmit(code)
    }
}
