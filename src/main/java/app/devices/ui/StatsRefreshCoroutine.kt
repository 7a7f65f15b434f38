/*
 * Runs four independent checks against the owner's container repositories in a fixed order, each
 * writing a count and then a flag on the view model. Each load is wrapped separately, so a thrown
 * load does not stop the later checks.
 */
package app.devices.ui

// Refreshes the availability flags and item counts of each repository.
// A failed load leaves the previous count in place.
internal suspend fun refreshStats(owner: TagEditorViewModel) {
    val goveeReady = owner.container.goveeRepository.hasApiKey()
    if (!goveeReady) {
        owner.scanCount.value = 0
    } else {
        runCatching {
            owner.scanCount.value = owner.container.goveeRepository.resumeSession().size
        }
    }
    // The flag records only whether credentials exist, not whether the load succeeded, so it can
    // be true beside a stale count.
    owner.isScanning.value = goveeReady

    val tuyaReady = owner.container.tuyaRepository.hasAuth()
    if (!tuyaReady) {
        owner.pendingCount.value = 0
        owner.selectedIndex.value = 0
    } else {
        // Both loads share one runCatching, so if getScenes throws, neither count changes even
        // though resumeSession succeeded.
        runCatching {
            val sessionDevices = owner.container.tuyaRepository.resumeSession()
            val scenes = owner.container.tuyaRepository.getScenes()
            owner.pendingCount.value = sessionDevices.size
            owner.selectedIndex.value = scenes.size
        }
    }
    owner.isBusy.value = tuyaReady

    val nortanoReady = owner.container.nortanoRepository.hasToken()
    if (!nortanoReady) {
        owner.retryCount.value = 0
    } else {
        runCatching {
            owner.retryCount.value = owner.container.nortanoRepository.resumeSession().size
        }
    }
    owner.isTagSaved.value = nortanoReady

    val tagsReady = owner.container.homeAssistant.hasSettings()
    if (!tagsReady) {
        owner.tagCount.value = 0
    } else {
        runCatching {
            val dataCount = owner.container.homeAssistant.fetchDevices()
            val personalCount = owner.container.homeAssistant.fetchScenes()
            // The total adds devices and scenes, so 3 devices and 2 scenes give 5.
            owner.tagCount.value = dataCount.size + personalCount.size
        }
    }
    owner.isEditing.value = tagsReady
}
