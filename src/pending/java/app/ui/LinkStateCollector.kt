package app.ui

/** Collects the relay's link state; any failure is swallowed. */
internal suspend fun collectLinkState() {
        // runCatching also catches cancellation, so a cancelled collect ends this quietly.
        runCatching {
            BandBridge.app.container.relay.linkState.collect { state = it }
        }
    }
