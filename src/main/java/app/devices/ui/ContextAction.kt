package app.devices.ui

import android.content.Context
import aod.RemoteModeIntents

/** A click that starts a screen from [context]: kind 0 opens remote mode (the home screen's Remote Mode card). */
class ContextAction(private val context: Context, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> context.startActivity(RemoteModeIntents.createIntent(context))
        }
    }
}
