package app.nortano

import com.obvera.taprelay.data.remote.nortano.NortanoAcStateDto

/** Steps the fan to the next level the current mode offers (after the last, back to the first). */
internal suspend fun NortanoApi.ToggleFanCall(podId: String, apiKey: String): NortanoAcStateDto {
    val pod = fetchPod(podId, apiKey)
    val state = pod.acState ?: NortanoAcStateDto()
    val levels = pod.remoteCapabilities?.modes?.get(state.mode?.lowercase())?.values.orEmpty()
    if (levels.isEmpty()) return state
    val next = levels[(levels.indexOf(state.fanLevel) + 1) % levels.size]
    SetAcFanCall(podId, apiKey, next)
    return state.copy(isOn = true, fanLevel = next)
}
