package com.obvera.taprelay.controller

import android.accessibilityservice.AccessibilityService
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.accessibility.AccessibilityEvent
import android.widget.Toast
import app.controller.AccessibilityHelper
import app.controller.ServiceCallback
import app.feedback.Feedback
import com.obvera.taprelay.TapRelayApplication

/** Runs controller bindings while any app is in front: key events reach the controller manager first. */
class GlobalControllerService : AccessibilityService() {
    private val manager get() = (application as TapRelayApplication).container.controllerManager
    /** The feedback comes from the controller manager's worker threads; its toasts show on the main thread. */
    private val main = Handler(Looper.getMainLooper())

    override fun onServiceConnected() {
        super.onServiceConnected()
        instance = this
        manager.feedback = ServiceCallback(this, 0)
        manager.onUnmapped = ServiceCallback(this, 1)
        manager.start()
    }

    override fun onKeyEvent(event: KeyEvent): Boolean = manager.handleKeyEvent(event, false)

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {}

    override fun onInterrupt() {}

    override fun onDestroy() {
        instance = null
        manager.feedback = null
        manager.onUnmapped = null
        super.onDestroy()
    }

    fun showFeedback(feedback: Feedback) {
        main.post { Toast.makeText(this, feedback.message, Toast.LENGTH_SHORT).show() }
    }

    fun showUnmappedInput(label: String) {
        main.post { Toast.makeText(this, "Unmapped: $label", Toast.LENGTH_SHORT).show() }
    }

    companion object {
        /** The running service, or null. */
        @Volatile var instance: GlobalControllerService? = null

        fun isServiceEnabled(context: Context): Boolean = AccessibilityHelper.isServiceEnabled(context)
    }
}
