/*
 * Runs query against the container's source with key and returns its result.
 */
package app.widget

import app.di.AppContainer
import app.lookup.query

class FetchSnapshotJob(private val repository: AppContainer, private val key: String) {
    suspend fun run() = query(repository.source, key)
}
