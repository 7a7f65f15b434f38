// Moved unchanged from app/ui/AppEventReceiver.kt: its WorkManager constraint-tracker branch (a copy of
// androidx.work internals under obfuscated names). The real androidx.work runs its own receivers; see README.
            else -> {
                // Constraint tracker receivers: 0 charging, 1 battery not low,
                // otherwise storage not low.
                val owner = owner as J1.a_2
                // g selects the tracker: 0 charging, 1 battery not low, any other value storage
                // not low.
                when (owner.g) {
                    0 -> {
                    val action = intent.action
                    // A null action is ignored without logging. Unlike the other two branches, it
                    // does not return early.
                    if (action != null) {
                        C1.r_2.d().a(J1.b_2.a, "Received $action")
                        // Each state has two action names, and either one sets it.
                        when (action) {
                            "android.os.action.CHARGING", "android.intent.action.ACTION_POWER_CONNECTED" -> owner.b(true)
                            "android.os.action.DISCHARGING", "android.intent.action.ACTION_POWER_DISCONNECTED" -> owner.b(false)
                        }
                    }
                    Unit
                }
                    1 -> {
                // This returns before logging, so an intent with no action leaves no trace.
                if (intent.action == null) return
                C1.r_2.d().a(J1.c_2.a, "Received " + intent.action)
                // Text-equality fan-out: unknown actions are a silent
                // no-op, not a spurious state change.
                when (intent.action) {
                    "android.intent.action.BATTERY_OKAY" -> owner.b(true)
                    "android.intent.action.BATTERY_LOW" -> owner.b(false)
                }
                Unit
            }
                    else -> {
                if (intent.action == null) return
                C1.r_2.d().a(J1.j_2.a, "Received " + intent.action)
                // Text-equality fan-out: unknown actions are a silent
                // no-op, not a spurious state change.
                when (intent.action) {
                    "android.intent.action.DEVICE_STORAGE_OK" -> owner.b(true)
                    "android.intent.action.DEVICE_STORAGE_LOW" -> owner.b(false)
                }
                Unit
            }
                }
            }
