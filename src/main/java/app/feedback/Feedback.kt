package app.feedback

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator

/** A short status line for a trigger's overlay: [isBusy] while the tag runs. */
data class Feedback(val message: String, val isError: Boolean, val isBusy: Boolean)

/** What the remote-mode sheet shows of the last run of a tag. */
data class RemoteFeedback(val tagName: String, val text: String, val finished: Boolean)

/**
 * Remote mode's cue after a run (its vibration setting): code 5 for success (one click), code 1 for failure (double click);
 * [lastPlayed] keeps the last code.
 */
class FeedbackPlayer(private val context: Context) {
    @Volatile var lastPlayed: Int? = null
        private set

    fun play(code: Int) {
        lastPlayed = code
        val effect = if (code == 1) VibrationEffect.EFFECT_DOUBLE_CLICK else VibrationEffect.EFFECT_CLICK
        context.getSystemService(Vibrator::class.java)?.vibrate(VibrationEffect.createPredefined(effect))
    }
}
