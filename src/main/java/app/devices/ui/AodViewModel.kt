/*
 * Backs the tag list, the tag editor wizard, controller input and location screens, with every
 * service taken from the application's container. Most exposed values are preference or Room query
 * flows turned into StateFlows with WhileSubscribed(5_000), so their upstream keeps running five
 * seconds after the last collector leaves and restarts on the next one. The tag list state merges
 * the hint preference, a live query over the tags table, the feedback flags and NFC status into
 * one TagListUiState. Editor actions replace _editorState with modified copies, and back() walks
 * the wizard steps by enum ordinal. Writes go to the container's services first and are then
 * persisted in a viewModelScope coroutine.
 */
package app.devices.ui

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.location.Location
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.data.dao.BindingQueryCallable as ControllerMappingDaoCallable
import app.data.dao.GeofenceQueryCallable as PlaceTriggerDaoCallable
import app.data.dao.TagQueryCallable as TagDaoCallable
import selriRen.ControllerBinding
import selriRen.Geofence
import selriRen.TagEntity
import selriRen.id
import selriRen.name
import app.dispatch.TriggerSource
import app.haptics.ControllerHapticSettings
import app.haptics.HapticPatterns
import app.haptics.steps
import app.model.ActionType
import app.model.ActivationMode
import app.garmevio.GarmeVioViewModel as SetupController
import app.devices.model.DeviceInfo
import app.devices.model.type
import app.devices.model.DefaultColorRgb
import app.model.TargetType
import aod.settings.HrStyle as AccentColor
import aod.settings.ControllerInfo as DisplayMode
import aod.settings.LayoutMode as HomeLayout
import app.store.dataStore
import app.util.ColorTemperature
import com.obvera.taprelay.TapRelayApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.dispatch.Dispatcher
import java.util.UUID

class AodViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * The cast runs at construction, so the ViewModel can only be created when the Application is
     * a TapRelayApplication; any other Application throws ClassCastException.
     */
    @JvmField val container = (app as TapRelayApplication).container

    // Short-lived feedback flags shown on the tag list, each with a key that changes per event
    private val _savedFlash = MutableStateFlow(false)
    private val _savedFlashKey = MutableStateFlow(0)
    private val _runFlash = MutableStateFlow(false)
    private val _runFlashKey = MutableStateFlow(0)
    private val _runFlashCount = MutableStateFlow(0)
    private val _deletedFlash = MutableStateFlow(false)
    private val _deletedFlashKey = MutableStateFlow(0)
    private val _errorFlash = MutableStateFlow(false)
    private val _errorFlashKey = MutableStateFlow(0)

    val nfcAvailable = container.nfc.isAvailable
    val nfcEnabled = container.nfc.isEnabled
    val recentActivity = container.activityLog.recent(100)
    val runnerState = container.runner.state

    /**
     * The flags are paired up here and nested again in feedback so that uiState's combine needs
     * only five inputs; feedback emits ((saved, run), (deleted, error)), which uiState unpacks in
     * that order.
     */
    private val savedFeedback = combine(_savedFlash, _savedFlashKey) { visible, key -> visible to key }
    private val runFeedback = combine(_runFlash, _runFlashKey, _runFlashCount) { visible, key, count ->
        Triple(visible, key, count)
    }
    private val deletedFeedback = combine(_deletedFlash, _deletedFlashKey) { visible, key -> visible to key }
    private val errorFeedback = combine(_errorFlash, _errorFlashKey) { visible, key -> visible to key }
    private val feedback = combine(savedFeedback, runFeedback, deletedFeedback, errorFeedback) { saved, run, deleted, error ->
        (saved to run) to (deleted to error)
    }

    /**
     * The tags flow is built straight from Room's CoroutinesRoom.createFlow on the "tags" table,
     * so it re-queries and re-emits whenever that table is invalidated, newest createdAt first.
     * The initial value passes true as its first argument, while every combined value passes
     * false, so collectors can tell the placeholder from loaded data. The tag count is taken from
     * tagList.size.
     */
    val uiState: StateFlow<TagListUiState> = run {
        val tagDao = container.tagRepository.tagDao
        val query = RoomSQLiteQuery.acquire("SELECT * FROM tags ORDER BY createdAt DESC", 0)
        val tags = CoroutinesRoom.createFlow(tagDao.db, false, arrayOf("tags"), TagDaoCallable(tagDao, query, 2)) as Flow<List<TagEntity>>
        combine(container.preferences.showHints, tags, feedback, nfcAvailable, nfcEnabled) { showHints, tagList, current, available, enabled ->
            val (saved, run) = current.first
            val (deleted, error) = current.second
            TagListUiState(
                false, showHints,
                saved.first, saved.second,
                run.first, run.second, run.third,
                deleted.first, deleted.second,
                error.first, error.second,
                available, enabled, tagList.size, tagList,
            )
        }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5_000),
            TagListUiState(true, false, false, 0, false, 0, 0, false, 0, false, 0, false, false, 0, emptyList()),
        )
    }

    private val _editorState = MutableStateFlow(WizardState())
    /**
     * This exposes the mutable flow itself, not a read-only view, so callers outside the class can
     * also write editor state.
     */
    val editorState = _editorState

    private val _pendingTag = MutableStateFlow<status.StatusMessage?>(null)
    val pendingTag = _pendingTag
    val statusMessage = MutableStateFlow<status.StatusMessage?>(null)

    private val _selectedTag = MutableStateFlow<TagEntity?>(null)
    /**
     * resetScanner is a read-only view of the same flow that selectedTag exposes mutably, so a
     * write through selectedTag shows up in both.
     */
    val resetScanner = _selectedTag.asStateFlow()
    /** The tag whose id the next scanned sticker gets (writeTag). */
    val selectedTag = _selectedTag

    /**
     * The controller is given viewModelScope, so any coroutines it starts there are cancelled when
     * this ViewModel is cleared.
     */
    val setupController = SetupController(container, viewModelScope)
    val garmeVio get() = setupController

    private val dialogTag = MutableStateFlow<TagEntity?>(null)
    val dialogTagView = dialogTag.asStateFlow()

    private val tagSelector = Dispatcher(this, 17)

    /** The tag the editor was asked to open (Dispatcher kind 17), and the home list's edit requests (kind 16). */
    val editingTagId = MutableStateFlow<String?>(null)
    // The partner app's contract (LoadDataCoroutine): whether it answers, and its items.
    val connectedState = MutableStateFlow(false)
    val deviceState = MutableStateFlow<List<Any?>>(emptyList())
    /**
     * With an unlimited buffer, send never suspends; ids queue up until a collector receives them.
     */
    val editRequests = Channel<String>(Channel.UNLIMITED)
    /** A scanned sticker no tag has yet (StartNfcAction): the editor makes a tag for it. */
    val newTagId = MutableStateFlow<String?>(null)

    private val flashEnabled = MutableStateFlow(true)
    val flashEnabledView = flashEnabled.asStateFlow()

    /**
     * flashEnabled stays true until the first stored value is read on the IO dispatcher. first()
     * reads that value once, so later preference changes do not reach this flow.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            flashEnabled.value = container.preferences.flashEnabled.first()
        }
    }

    /**
     * Starts Idle; runTag and previewTag overwrite it from their result callbacks, and clearResult
     * puts it back to Idle.
     */
    private val _statusState = MutableStateFlow<ScanStatus>(ScanStatus.Idle)
    val statusState = _statusState

    /** Provider connections (the connect jobs, refreshStats): Govee, Smart Life, Nortano, Home Assistant; see connectionsState(). */
    val isScanning = MutableStateFlow(false)
    val scanCount = MutableStateFlow(0)
    val isBusy = MutableStateFlow(false)
    val pendingCount = MutableStateFlow(0)
    val selectedIndex = MutableStateFlow(0)
    val isTagSaved = MutableStateFlow(false)
    val retryCount = MutableStateFlow(0)
    val isEditing = MutableStateFlow(false)
    val tagCount = MutableStateFlow(0)

    /**
     * A live Room query over place_triggers, newest first; collectors see an empty list until the
     * first query result arrives.
     */
    val placeTriggers = run {
        val dao = container.placeTriggerDao
        val query = RoomSQLiteQuery.acquire("SELECT * FROM place_triggers ORDER BY createdAt DESC", 0)
        (CoroutinesRoom.createFlow(dao.db as RoomDatabase, false, arrayOf("place_triggers"), PlaceTriggerDaoCallable(dao, query, 0)) as Flow<List<Geofence>>)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
    }

    /**
     * Both flags start false and only change when checkLocationPermissions runs.
     */
    private val _permissionState = MutableStateFlow(LocationPermissionState(false, false))
    val lastScanResult = MutableStateFlow<Pair<Double, Double>?>(null)
    val isWriting = MutableStateFlow(false)
    val permissionState = _permissionState.asStateFlow()

    private val _lastError = MutableStateFlow<String?>(null)
    val lastError = _lastError

    private val _isConnecting = MutableStateFlow(false)
    val isConnecting = _isConnecting.asStateFlow()

    private val _pendingTarget = MutableStateFlow<TargetType?>(null)
    val pendingTarget = _pendingTarget.asStateFlow()

    private val _targetWritten = MutableStateFlow<String?>(null)
    val targetWritten = _targetWritten.asStateFlow()

    /**
     * Each DataStore snapshot is passed through readConfig on the IO dispatcher; the value is null
     * until the first snapshot has been read.
     */
    val storedConfig = run {
        val store = container.keyValueStore
        store.context.dataStore.data
            .map { preferences -> store.readConfig(preferences) }
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
    }

    private val _autoConnectReadState = MutableStateFlow<AutoConnectReadState?>(null)
    val autoConnectReadState = _autoConnectReadState.asStateFlow()

    private val _hasUnsavedChanges = MutableStateFlow(false)
    val hasChanges = _hasUnsavedChanges.asStateFlow()

    private val _autoConnectedDeviceName = MutableStateFlow<String?>(null)
    val autoConnectedDeviceName = _autoConnectedDeviceName.asStateFlow()

    /**
     * Derived from uiState, so it is the empty list of uiState's placeholder until the tags query
     * has emitted.
     */
    val tags = uiState.map { it.tags }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    val pinnedTagIds = container.preferences.pinnedTagIds
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
    val confirmBeforeRun = container.preferences.confirmBeforeRun
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)
    val vibrateOnScan = container.preferences.vibrateOnScan
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)
    val autoConnect = container.preferences.autoConnect
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    /**
     * Unlike the stateIn flows, this collection is launched directly and runs for the whole life
     * of viewModelScope, whether or not anyone observes location; the value is null until the
     * tracker emits.
     */
    val location: StateFlow<Location?> = run {
        val current = MutableStateFlow<Location?>(null)
        viewModelScope.launch {
            container.locationTracker.lastLocation.collect { current.value = it }
        }
        current.asStateFlow()
    }

    val connectedControllers = container.controllerInput.connectedControllers
    val pressedKeys = container.controllerInput.pressedKeys
    val isListening = container.controllerInput.isListening
    val stickPosition = container.controllerInput.stickPosition

    /**
     * A live Room query over controller_mappings, newest createdAt first, starting from an empty
     * list.
     */
    val controllerMappings = run {
        val dao = container.controllerMappingDao
        val query = RoomSQLiteQuery.acquire("SELECT * FROM controller_mappings ORDER BY createdAt DESC", 0)
        (CoroutinesRoom.createFlow(dao.db, false, arrayOf("controller_mappings"), ControllerMappingDaoCallable(1, dao, query)) as Flow<List<ControllerBinding>>)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
    }

    /**
     * The stateIn defaults here and below are what the UI sees until the stored preference emits
     * its first value.
     */
    val sound = container.preferences.sound
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)
    val squeeze = container.preferences.squeeze
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)
    val flash = container.preferences.flash
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)
    val vibrate = container.preferences.vibrate
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)
    val displayMode = container.preferences.displayMode
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), DisplayMode.NORMAL)
    val textScale = container.preferences.textScale
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 1.0f)
    val homeLayout = container.preferences.homeLayout
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), HomeLayout.HERO)
    val accentColor = container.preferences.accentColor
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), AccentColor.RED)
    val showTips = container.preferences.showTips
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)
    val hapticSettings = container.preferences.hapticSettings
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ControllerHapticSettings())

    private val _showDialog = MutableStateFlow(false)
    val showDialog = _showDialog.asStateFlow()

    /**
     * The id is the type, a dash and a random UUID, so two tags of the same type never share an
     * id; the action starts as TURN_ON.
     */
    fun newTag(type: String, name: String, detail: String): TagEntity =
        TagEntity("$type-${UUID.randomUUID()}", name, detail, type, "", "", ActionType.TURN_ON)

    // Inserts a new tag or updates an existing one, then reports the change
    suspend fun persistTag(existing: TagEntity?, tag: TagEntity) {
        val repository = container.tagRepository
        // Insert or update is chosen only by whether existing is null, not by the tag's id, which
        // is why duplicateTag passes null to force an insert.
        if (existing == null) {
            repository.insert(tag)
        } else {
            repository.update(tag)
        }
        container.changeNotifier.post(5)
    }

    /**
     * Reads the pinned ids once and writes back only when the id is present, so unpinned tags
     * cause no preference write.
     */
    private suspend fun removePinnedTag(tagId: String) {
        val ids = container.preferences.pinnedTagIds.first()
        if (ids.contains(tagId)) {
            container.preferences.setPinnedTagIds(ids - tagId)
        }
    }

    /**
     * Runs synchronously on the caller's thread, clearing recording, the last event, held and
     * recent buttons, the stick position, the dpad and swipe flags, and the key queue.
     */
    fun resetControllerInput() {
        val input = container.controllerInput
        input.isRecording.value = false
        input.lastEvent.value = null
        val tracker = input.gestureTracker
        tracker.heldButtons.clear()
        tracker.recentButtons.clear()
        tracker.stickX = 0.0f
        tracker.stickY = 0.0f
        tracker.dpadActive = false
        tracker.swipeActive = false
        input.keyQueue.clear()
    }

    fun registerGeofences() {
        // Launched in viewModelScope, so registration is cancelled if the ViewModel is cleared
        // before it finishes.
        viewModelScope.launch {
            container.locationTracker.registerGeofences()
        }
    }

    /**
     * Dispatches by tag id only, in EXECUTE mode from the IN_APP source; each reported status
     * replaces statusState.
     */
    fun runTag(tag: TagEntity) {
        container.dispatcher.dispatch(
            tag.id,
            ActivationMode.EXECUTE,
            TriggerSource.IN_APP,
            onResult = { status -> _statusState.value = status },
        )
    }

    fun previewTag(tag: TagEntity) {
        container.runner.run(tag.id, null) { status -> _statusState.value = status }
    }

    fun deleteTag(tagId: String) {
        // Deletion and unpinning run in order in one coroutine, so the pin is removed only after
        // delete returns; if delete throws, the pin stays.
        viewModelScope.launch {
            container.tagRepository.delete(tagId)
            removePinnedTag(tagId)
        }
    }

    // Adds the device to the selection, or removes it when it is already selected
    fun toggleDevice(device: DeviceInfo) {
        // A device matches only when both id and type are equal, so two devices sharing an id but
        // of different types are toggled separately. Any change also clears the chosen scene.
        val selected = _editorState.value.selectedDevices
        val updated = if (selected.any { it.id == device.id && it.type == device.type }) {
            selected.filterNot { it.id == device.id && it.type == device.type }
        } else {
            selected + device
        }
        _editorState.value = _editorState.value.copy(selectedDevices = updated, scene = null)
    }

    fun updateHaptics(test: Boolean, transform: (ControllerHapticSettings) -> ControllerHapticSettings) {
        // The transform is applied to the in-memory settings held by container.haptics, not to the
        // stored preference. The result is applied to haptics and controller input at once, an
        // optional test plays, and persisting happens last in the background.
        val settings = transform(container.haptics.settings)
        container.haptics.settings = settings
        container.controllerInput.hapticSettings = settings
        if (test) {
            testHaptics(true)
        }
        viewModelScope.launch {
            container.preferences.setHapticSettings(settings)
        }
    }

    fun closeWizard() {
        // Replaces the whole editor state with defaults, which also makes it inactive for back().
        _editorState.value = WizardState()
    }

    fun showTagDetails(tag: TagEntity) {
        dialogTag.value = tag
    }

    fun dismissTagDialog() {
        dialogTag.value = null
    }

    /**
     * Only providerId, name and iconKey carry over into a fresh tag with a new id. Everything
     * else, including targets and the action (TURN_ON), comes from newTag and the TagEntity
     * defaults.
     */
    fun duplicateTag(tag: TagEntity) {
        viewModelScope.launch {
            persistTag(null, newTag(tag.providerId, tag.name, tag.iconKey))
        }
    }

    /**
     * Returns the Job so callers can join or cancel the device load.
     */
    fun loadDevices(): Job = viewModelScope.launch {
        DeviceListLoader(this@AodViewModel)()
    }

    // Opens the wizard pre-filled with the tag's settings
    fun editTag(tag: TagEntity) {
        // Missing tag values become editor defaults: brightness 60, fan "high", DefaultColorRgb,
        // 2700 K, 8:00 to 22:00, off action TURN_OFF and activation EXECUTE. The wants flags
        // record which values the tag really had; for example, a tag with null brightnessPercent
        // shows 60 but has wantsBrightness false. colorPickingWhite is set only when the stored
        // colour maps back to a temperature. The wizard opens at PICK_DEVICE with editingExisting
        // true, and the device list is reloaded afterwards.
        val brightness = tag.brightnessPercent
        val color = tag.colorRgb
        val intensity = tag.fanLevel
        _editorState.value = WizardState(
            active = true,
            step = WizardStep.PICK_DEVICE,
            editingExisting = true,
            tagId = tag.id,
            targetType = tag.targetType,
            pendingTargetIds = tag.targets().map { it.deviceId },
            action = tag.actionType,
            brightnessPercent = brightness ?: 60,
            wantsColor = color != null,
            wantsBrightness = brightness != null,
            wantsFanSpeed = intensity != null,
            fanLevel = intensity ?: "high",
            colorRgb = color ?: DefaultColorRgb,
            colorPickingWhite = color != null && ColorTemperature.fromColor(color) != null,
            whiteKelvin = color?.let { ColorTemperature.fromColor(it) } ?: 2700,
            name = tag.name,
            iconKey = tag.iconKey,
            timeConditionEnabled = tag.timeConditionEnabled,
            startHour = tag.startHour ?: 8,
            startMinute = tag.startMinute ?: 0,
            endHour = tag.endHour ?: 22,
            endMinute = tag.endMinute ?: 0,
            offActionType = tag.offActionType ?: ActionType.TURN_OFF,
            activationMode = tag.activationMode ?: ActivationMode.EXECUTE,
        )
        loadDevices()
    }

    /**
     * True when the key's first observed value is non-null; only that one emission is awaited.
     */
    suspend fun hasStoredValue(key: String): Boolean =
        container.keyValueStore.observe(key).first() != null

    fun showError(message: String?) {
        // Keeps every other editor field and only switches the scan phase to ERROR with the given
        // message, which may be null.
        _editorState.value = _editorState.value.copy(scanPhase = ScanPhase.ERROR, error = message)
    }

    /** The home list's tap (Dispatcher 16, which has already handed the tag to the controller input): the selector only. */
    fun onTagTapped(tagId: String) = tagSelector.onTagTap(tagId)

    /**
     * Unlike onTagTapped, this also makes the tag active in the controller input before notifying
     * the selector.
     */
    fun onTagSelected(tagId: String) {
        container.controllerInput.setActiveTag(tagId)
        tagSelector.onTagTap(tagId)
    }

    // Plays the first haptic pattern on the first connected controller, ignoring failures
    fun testHaptics(force: Boolean) {
        // With no connected controller the id becomes -1 and no vibrator is looked up. runCatching
        // swallows any failure, including first() on an empty pattern list, so a test never throws
        // to the caller.
        val controller = container.controllerInput.connectedControllers.value.firstOrNull()
        val deviceId = controller?.id ?: -1
        val haptics = container.haptics
        runCatching {
            haptics.play(
                deviceId,
                if (deviceId >= 0) haptics.vibratorFor(deviceId) else null,
                force,
                HapticPatterns.all.first().steps.first(),
            )
        }
    }

    fun checkLocationPermissions() {
        val fine = ContextCompat.checkSelfPermission(
            container.locationTracker.context,
            Manifest.permission.ACCESS_FINE_LOCATION,
        ) == PackageManager.PERMISSION_GRANTED
        val context = container.locationTracker.context
        // Background counts as granted only when fine and background location are both granted;
        // geofences are registered only in that case.
        val background = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED
        _permissionState.value = LocationPermissionState(fine, background)
        if (_permissionState.value.backgroundLocation) {
            registerGeofences()
        }
    }

    fun clearResult() {
        _statusState.value = ScanStatus.Idle
    }

    fun setAction(action: ActionType) {
        _editorState.value = _editorState.value.copy(action = action)
    }

    fun setColor(color: Int) {
        _editorState.value = _editorState.value.copy(colorRgb = color)
    }

    fun setTemperatureMode(enabled: Boolean) {
        val state = _editorState.value
        // Turning white mode on recomputes the colour from the stored whiteKelvin; turning it off
        // leaves colorRgb unchanged.
        _editorState.value = if (enabled) {
            state.copy(colorRgb = ColorTemperature.toColor(state.whiteKelvin), colorPickingWhite = true)
        } else {
            state.copy(colorPickingWhite = false)
        }
    }

    fun setSchedule(startHour: Int, startMinute: Int, endHour: Int, endMinute: Int) {
        _editorState.value = _editorState.value.copy(
            startHour = startHour,
            startMinute = startMinute,
            endHour = endHour,
            endMinute = endMinute,
        )
    }

    fun setColorTemperature(kelvin: Int) {
        // Out-of-range values are clamped before conversion, e.g. 10000 becomes 6500 and 1000
        // becomes 1800, and whiteKelvin stores the clamped value.
        val clamped = kelvin.coerceIn(1800, 6500)
        _editorState.value = _editorState.value.copy(colorRgb = ColorTemperature.toColor(clamped), whiteKelvin = clamped)
    }

    // Moves the wizard one step back; the first and last steps close it
    fun back() {
        val state = _editorState.value
        if (!state.active) return
        // Steps are matched by ordinal, so reordering WizardStep changes where back() goes. An
        // inactive wizard is left untouched, and an ordinal above 5 throws.
        when (state.step.ordinal) {
            0, 5 -> closeWizard()
            // When editing an existing tag, going back from this step closes the wizard. A new tag
            // instead returns to SCAN with the scan phase READY.
            1 -> if (state.editingExisting) {
                closeWizard()
            } else {
                _editorState.value = state.copy(step = WizardStep.SCAN, scanPhase = ScanPhase.READY)
            }
            2 -> _editorState.value = state.copy(step = WizardStep.PICK_DEVICE)
            3 -> _editorState.value = state.copy(step = WizardStep.PICK_ACTION)
            // Scene targets go back to PICK_DEVICE. Otherwise the tuning step is skipped when
            // neither colour nor brightness is wanted.
            4 -> _editorState.value = when {
                state.targetType == TargetType.SCENE -> state.copy(step = WizardStep.PICK_DEVICE)
                !state.wantsColor && !state.wantsBrightness -> state.copy(step = WizardStep.PICK_ACTION)
                else -> state.copy(step = WizardStep.TUNE)
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
