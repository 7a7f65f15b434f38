package app.ui

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import android.util.Log
import app.receivers.ConditionResultReceiver

/**
 * Reads the band's realtime heart rate from Notify for Xiaomi through its
 * Tasker condition receiver, polling every two seconds while something
 * shows the value or the screen is on, and keeps the last reading.
 *
 * [currentHeartRate] returns null once the reading is 30s old.
 */
internal object HeartRateBridge {
    /**
     * currentHeartRate drops a reading at this age (30,000 ms).
     */
    private const val RATE_MAX_AGE_MS = 30_000L

    /** Elapsed-realtime instant until which something shows the heart rate. */
    @Volatile
    var displayUntil: Long = 0L

    /**
     * Set to false when a poll finds that nothing shows the rate and the screen is off.
     */
    @Volatile
    var ppgPumpRunning: Boolean = false

    @Volatile
    var heartRate: Int = 0

    /**
     * Elapsed-realtime time of the last reading. 0 means there has been no reading yet.
     */
    @Volatile
    var heartRateTime: Long = 0L

    var requested: Boolean = false

    val PHONE_RECEIVER = ComponentName(
        "com.mc.xiaomi1",
        "com.joaomgcd.taskerpluginlibrary.condition.BroadcastReceiverCondition"
    )

    /**
     * Created on first use. Receiver results and the delayed polls both run on the main thread.
     */
    val receiverHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /** Tasker message id, wrapping back to 1 after 1,000,000. */
    var messageId: Int = 1

    var lastLog: String = ""

     /**
      * A reading taken at 100,000 ms is still returned at 129,999 ms. From 130,000 ms on, this
      * returns null.
      */
     fun currentHeartRate(): Int? = if (heartRateTime == 0L ||
        SystemClock.elapsedRealtime() - heartRateTime >= RATE_MAX_AGE_MS) null
        else heartRate

    /** Logs [outcome] unless it repeats the previous line. */
    fun logRateUpdateOutcome(outcome: String) {
        // Only back-to-back repeats are dropped. Two messages that alternate are both logged every
        // time.
        if (outcome == lastLog) return
        lastLog = outcome
        Log.i("TapRelayBand", "[BandBridge] $outcome")
    }

    fun queryRealtimeHeartRate(context: Context, callback: () -> Unit) {
        // If the power service lookup throws, the screen counts as off. Polling then goes on only
        // while displayUntil is in the future.
        val interactive = try {
            context.getSystemService(PowerManager::class.java)!!.isInteractive
        } catch (e: Throwable) {
            false
        }
        // Polling stops only when the display window has passed and the screen is also off.
        // Nothing is rescheduled on this path.
        if (SystemClock.elapsedRealtime() > displayUntil && !interactive) {
            ppgPumpRunning = false
            logRateUpdateOutcome("nothing is showing heart rate - stopped reading Notify")
            return
        }
        // The id is incremented before each send. It starts at 1, so the first id sent is 2, and
        // 1,000,000 wraps back to 1.
        messageId = if (messageId >= 1_000_000) 1 else messageId + 1
        val requestIntent = Intent("com.twofortyfouram.locale.intent.action.QUERY_CONDITION")
            .setComponent(PHONE_RECEIVER)
            .putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", Bundle().apply {
                putString(
                    "net.dinglisch.android.tasker.extras.ACTION_RUNNER_CLASS",
                    "com.mc.xiaomi1.ui.assistant.tasker.RealtimeHeartRateBackgroundWorkRunner"
                )
                putString(
                    "net.dinglisch.android.tasker.extras.ACTION_INPUT_CLASS",
                    "kotlin.Unit"
                )
            })
            .putExtra("net.dinglisch.android.tasker.extras.PASS_THROUGH_DATA", Bundle().apply {
                putInt("net.dinglisch.android.tasker.MESSAGE_ID", messageId)
            })
        // A failed send is logged, not thrown. The next poll below is still scheduled.
        runCatching {
            context.sendOrderedBroadcast(
                requestIntent,
                null,
                ConditionResultReceiver(this, callback),
                receiverHandler,
                0,
                null,
                null
            )
        }.onFailure { logRateUpdateOutcome("Notify heart rate unavailable: $it") }

        // This is scheduled 2,000 ms later even when the send failed. The check at the top decides
        // whether polling goes on.
        receiverHandler.postDelayed(BroadcastRunnable(context, callback, 1), 2000L)
    }
}
