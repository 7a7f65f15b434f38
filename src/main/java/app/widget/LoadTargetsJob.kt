/*
 * Loads every tag from the container's repository and publishes the list to holder once run
 * completes.
 */
package app.widget

import androidx.compose.runtime.MutableState
import di.AppContainer
import selriRen.TagEntity

class LoadTargetsJob(private val repository: AppContainer, private val holder: MutableState<List<TagEntity>>) {
    suspend fun run() { holder.value = repository.tagRepository.getAllTags() }
}
