package app.ui

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.obvera.taprelay.ui.remote.RemoteModeActivity
import java.lang.ref.WeakReference

/**
 * Keeps a weak reference to the live [RemoteModeActivity] in
 * [BandBridge] and refreshes the bridge state when it changes.
 */
internal class RemoteModeLifecycle : Application.ActivityLifecycleCallbacks {

    /**
     * The newest created instance always replaces the stored one.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is RemoteModeActivity) {
            // The reference is weak so this pointer does not keep the activity alive. get() can
            // return null once it has been collected.
            BandBridge.remoteActivity = WeakReference(activity)
            BandBridge.refreshState()
        }
    }

    /**
     * None of these events changes the stored pointer.
     */
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) {
        // Only clear if the one we're looking at is the one we're
        // pointing at. If two RemoteModeActivity instances coexisted
        // briefly, destroying the older one must not nuke the pointer
        // to the live one.
        if (activity is RemoteModeActivity &&
            BandBridge.remoteActivity?.get() === activity) {
            // The bridge state is refreshed after the pointer is cleared, so it sees that no
            // activity is present.
            BandBridge.remoteActivity = null
            BandBridge.refreshState()
        }
    }
}
