package app.continuations

/** The unpair step as a call object: [unpair] on [relay]; its true/false outcome is not needed by callers. */
class UnpairCoroutine(private val relay: RelayClient) {
    suspend operator fun invoke(): Boolean = unpair(relay)
}
