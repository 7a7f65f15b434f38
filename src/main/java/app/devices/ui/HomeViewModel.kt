/*
 * Combines the onboarding preference (false when unset), the stored tags, the connection state and
 * the licence into one HomeUiState stream, recomputed whenever any input emits. The last run's
 * feedback is held beside that stream, not inside it.
 */
package app.devices.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import aod.settings.appPrefs
import app.feedback.Feedback
import app.licensing.License
import com.obvera.taprelay.TapRelayApplication
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import selriRen.TagEntity

/** The home screen's state: onboarding, the saved tags, provider connections and the licence. */
class HomeViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * The cast throws ClassCastException if the Application is not a TapRelayApplication.
     */
    val container = (app as TapRelayApplication).container

    /**
     * Starts at a default ConnectionsState; each new value re-emits uiState through the combine.
     */
    val connections = MutableStateFlow(ConnectionsState())

    /** What the last scanned tag's run reported (TagEventHandler kind 0). */
    val feedback = MutableStateFlow<Feedback?>(null)

    /**
     * License.current feeds in twice: once as a paid flag (non-null and type not "trial"), and
     * once as is. WhileSubscribed(5_000) keeps the inputs collected for 5 s after the last
     * collector leaves, and the literal HomeUiState shows until the first combined value.
     */
    @Suppress("UNCHECKED_CAST")
    val uiState: StateFlow<HomeUiState> = combine(
        app.appPrefs.data.map { it[container.aodSettings.onboardingComplete] ?: false },
        container.tagRepository.tagDao.observeAll() as Flow<List<TagEntity>>,
        connections,
        License.current.map { it != null && it.type != "trial" },
        License.current,
        TrialStatusSuspend(null) as suspend (Boolean, List<TagEntity>, ConnectionsState, Boolean, License?) -> HomeUiState,
    ).stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        HomeUiState(true, false, false, 0, false, 0, 0, false, 0, false, 0, false, false, 0, emptyList()),
    )
}
