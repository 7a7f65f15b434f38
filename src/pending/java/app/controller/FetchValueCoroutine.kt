/*
 * Loads a tag entity by id from the history store.
 */
package app.controller

import selriRen.TagEntity

suspend fun LightAdjustController.fetchValue(key: String): TagEntity? =
        historyStore.getTagById(key)
