package app.compat

import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi

object Bundles {
    /** The "items" list of bundles, read with its type (API 33). */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    fun itemList(bundle: Bundle): ArrayList<Bundle>? = bundle.getParcelableArrayList("items", Bundle::class.java)
}
