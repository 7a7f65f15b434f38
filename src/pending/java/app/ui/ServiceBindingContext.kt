package app.ui

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.ServiceConnection
import com.obvera.taprelay.TapRelayApplication
import java.util.WeakHashMap

/**
 * A [ContextWrapper] that reports itself as its own application context and binds every
 * [ServiceConnection] through a [BandServiceConnection] wrapper. The same wrapper is reused
 * for a connection, so unbinding hands the framework the object it was bound with.
 */
class ServiceBindingContext(base: TapRelayApplication) : ContextWrapper(base) {
    /**
     * Weak keys let an entry go once its connection is no longer referenced.
     */
    val wrappers = WeakHashMap<ServiceConnection, BandServiceConnection>()

    override fun getApplicationContext(): Context = this

    override fun bindService(service: Intent, conn: ServiceConnection, flags: Int): Boolean {
        // getOrPut keeps one wrapper per connection. The lock is needed because WeakHashMap is not
        // thread-safe.
        val wrapped = synchronized(wrappers) { wrappers.getOrPut(conn) { BandServiceConnection(conn) } }
        return super.bindService(service, wrapped, flags)
    }

    override fun unbindService(conn: ServiceConnection) {
        // A connection not found in the map is unbound as it was passed in.
        val c = synchronized(wrappers) { wrappers.remove(conn) } ?: conn
        super.unbindService(c)
    }
}
