package app.dispatch

import actions.TokenCallback
import app.data.dao.TagDao
import app.devices.ui.ScanStatus
import app.logging.HapticInputSource
import app.model.ActivationMode
import app.tuya.repo.TagRepository
import kotlinx.coroutines.CoroutineScope
import selriRen.TagEntity

/**
 * The tags a run reads and writes (over TagDao), and the entry every trigger calls to run a tag:
 * [dispatch] hands the tag to the TokenCallback with the trigger's input source.
 */
class RunDispatcher(val tagDao: TagDao, private val scope: CoroutineScope) {
    lateinit var tokenCallback: TokenCallback
    private val tags = TagRepository(tagDao)

    suspend fun findTag(tagId: String): TagEntity? = tags.getTag(tagId)

    /** Writes the tag (insert or replace). */
    suspend fun update(tag: TagEntity) = tags.insert(tag)

    /** Writes the tag with its modifiedAt set to now. */
    suspend fun updateTag(tag: TagEntity) = update(tag.copy(modifiedAt = System.currentTimeMillis()))

    suspend fun updateTagState(tagId: String, state: Int, timestamp: Long) = tags.updateTagState(tagId, state, timestamp)

    fun dispatch(tagId: String, mode: ActivationMode?, source: TriggerSource, onResult: (ScanStatus) -> Unit) {
        val input = when (source) {
            TriggerSource.NFC -> HapticInputSource.NFC
            TriggerSource.CONTROLLER -> HapticInputSource.CONTROLLER
            else -> HapticInputSource.UI
        }
        tokenCallback.start(tagId, source = input, scope = scope, callback = { onResult(it as ScanStatus) }, action = mode)
    }
}
