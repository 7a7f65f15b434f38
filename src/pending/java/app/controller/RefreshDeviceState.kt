package app.controller

import capabilities.ControlCapabilities
import selriRen.TagEntity

/** Queries which light controls the given tag supports. */
suspend fun RefreshDeviceState(controller: LightAdjustController, device: TagEntity): ControlCapabilities =
    controller.queryCapabilities(device)
