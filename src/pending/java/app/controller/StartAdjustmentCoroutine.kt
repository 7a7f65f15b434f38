/*
 * Starts adjustment by passing device, brightness and refDisabled unchanged to sendBrightness.
 */
package app.controller

import selriRen.TagEntity

suspend fun LightAdjustController.start(device: TagEntity, brightness: Int?, refDisabled: Int?): Any? =
        sendBrightness(device, brightness, refDisabled)
