/*
 * Mirrors the controller_mappings table, newest first, into owner.mappings. A Room flow re-runs
 * the query whenever that table is invalidated, and each result replaces the list. collect() keeps
 * suspending while the flow is observed, so it runs until its coroutine is cancelled.
 */
package app.controller

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.data.dao.BindingQueryCallable
import kotlinx.coroutines.flow.collectLatest
import selriRen.ControllerBinding

class ControllerMappingsCollector(
    private val owner: MappingRepository,
) {
    suspend fun collect() {
        val dao = owner.dao
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM controller_mappings ORDER BY createdAt DESC",
            0,
        )
        val callable = BindingQueryCallable(1, dao, query)
        val flow = CoroutinesRoom.createFlow(
            dao.database,
            false,
            arrayOf("controller_mappings"),
            callable,
        )
        flow.collectLatest { mappings ->
            owner.mappings = mappings as List<ControllerBinding>
        }
    }
}
