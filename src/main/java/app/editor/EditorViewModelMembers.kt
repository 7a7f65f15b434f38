package app.editor

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.lifecycle.viewModelScope
import app.devices.ui.TagEditorViewModel
import app.model.TargetType
import com.obvera.taprelay.domain.model.ActionStep
import java.util.WeakHashMap
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.serialization.builtins.ListSerializer
import model.StepKind
import selriRen.TagEntity

/** The editor's names for the view model's members and a tag's fields. */

private val stepFlows = WeakHashMap<TagEditorViewModel, StateFlow<List<ActionStep>>>()

/** One step per saved tag, each a step a Magic Action can run (the runner skips a tag already running in its chain). */
val TagEditorViewModel.availableSteps: StateFlow<List<ActionStep>>
    get() = synchronized(stepFlows) {
        stepFlows.getOrPut(this) {
            fun steps(tags: List<TagEntity>) =
                tags.map { ActionStep(StepKind.RUN_ITEM, it.tagId, it.friendlyName) }
            uiState.map { steps(it.tags) }.stateIn(viewModelScope, SharingStarted.Eagerly, steps(uiState.value.tags))
        }
    }

/** Whether a tag with this id is still saved. */
suspend fun TagEditorViewModel.checkTagExists(id: String): Boolean = container.tagRepository.getTag(id) != null

/** Android's list of apps allowed to change Do Not Disturb. */
fun TagEditorViewModel.openPermissionSettings(context: Context) =
    context.startActivity(Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

fun TagEditorViewModel.deleteTag(tag: TagEntity) = deleteTag(tag.tagId)

/** The steps a Magic Action keeps in actionChainJson. */
fun TagEntity.decodeSteps(): List<ActionStep> =
    actionChainJson?.let { ActionStep.json.decodeFromString(ListSerializer(ActionStep.serializer()), it) } ?: emptyList()

val TagEntity.isMagic: Boolean get() = targetType == TargetType.MAGIC_ACTION
val TagEntity.iconName: String? get() = iconKey
val TagEntity.label: String? get() = friendlyName

/** The saved tag a step runs. */
val ActionStep.entityId: String? get() = tagId
