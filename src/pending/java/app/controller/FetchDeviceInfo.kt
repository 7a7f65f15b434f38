package app.controller

import selriRen.TagEntity

/** Loads the stored tag with the given id. */
suspend fun FetchDeviceInfo(controller: LightAdjustController, tagId: String): TagEntity? =
    controller.historyStore.getTagById(tagId)
