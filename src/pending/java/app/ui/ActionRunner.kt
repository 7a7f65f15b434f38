package app.ui

import androidx.compose.runtime.MutableState
import app.devices.ui.TagEditorViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import selriRen.TagEntity

/**
 * Click handler with two modes. Mode 0 renames an entry, clears the
 * dialog state and reloads. Mode 1 saves the edited tile and then runs
 * the completion callback.
 */
internal class ActionRunner private constructor(
    private val arity: Int,
    private val capA: Any?,
    private val capB: Any?,
    private val capC: Any?,
    private val s1: MutableState<String>,
    private val s2: MutableState<String?>,
    private val s3: MutableState<String?>,
    private val s4: MutableState<String?>,
): () -> Unit {
    /** Rename: label → setLabel, display cleared, then reload in [ss]. */
    constructor(
        displayName: MutableState<String>,
        display: MutableState<String?>,
        host: MutableState<String?>,
        uid: MutableState<String?>,
        isRefresh: MutableState<Boolean>,
        scope: ExecutionListener,
        ss: CoroutineScope,
    ) : this(0, scope, ss, isRefresh, displayName, display, host, uid)

    /** Save: trimmed name plus icon key, kind and target, then [onDone]. */
    constructor(
        viewModel: TagEditorViewModel,
        tag: TagEntity?,
        onDone: () -> Unit,
        name: MutableState<String>,
        iconKey: MutableState<String?>,
        kind: MutableState<String?>,
        target: MutableState<String?>,
    ) : this(1, viewModel, tag, onDone, name, iconKey, kind, target)

    /**
     * Save path, taken for every arity other than 0. The icon key, kind and target must all be
     * non-null here: a null one makes its cast throw before save runs, and then onDone is never
     * called.
     */
    @Suppress("UNCHECKED_CAST")
    private fun reloadOrder(): Unit {
                        // Only the name is trimmed; the other three values are passed on as they
                        // are.
                        val name = s1.value.trim()
                        val iconKey = s2.value as String
                        val kind = s3.value as String
                        val target = s4.value as String
                        (capA as TagEditorViewModel).save(capB as TagEntity?, name, iconKey, kind, target)
                        (capC as () -> Unit)()
    }

    /**
     * Rename path. The rename and the clearing of the display state happen on the caller's thread.
     * Only the reload is launched, so it may finish after this returns.
     */
    @Suppress("UNCHECKED_CAST")
    private fun create(): Unit {
                        BandBridge.rename((capA as ExecutionListener).id, s1.value)
                        s2.value = null
                        (capB as CoroutineScope).launch { reloadDevices(s3, s4, capC as MutableState<Boolean>) }
    }

    /**
     * The arity is fixed by the constructor that was used: 0 for rename, 1 for save.
     */
    override fun invoke(): Unit = when (arity) {
        0 -> create()
        else -> reloadOrder()
    }
}
