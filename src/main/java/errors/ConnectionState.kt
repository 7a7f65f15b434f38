/*
 * Names each failure reason the app reports, with the sentence shown to the user. An ApiException
 * wraps one, and a failed run takes its message as the outcome text. The first group covers
 * provider calls. The TAG_ entries and WRITE_INTERRUPTED concern NFC tags, and the tag reader
 * throws WRITE_INTERRUPTED when a written tag's read-back check fails.
 */
package errors

/** Why a provider call failed; [message] is the text the app shows. */
enum class ConnectionState(val message: String) {
    AUTH("That key wasn't accepted. Check it and try again."),
    AUTH_TUYA("Smart Life didn't accept those credentials. Check your Access ID and Access Secret."),
    AUTH_NORTANO("Nortano didn't accept that API key. Check it and try again."),
    AUTH_HOME_ASSISTANT("Home Assistant didn't accept that access token."),
    HA_UNREACHABLE("Couldn't reach Home Assistant. Check the address and your network."),
    HA_ENTITY_MISSING("Home Assistant doesn't know that entity."),
    DEVICE_OFFLINE("The device is offline."),
    OFFLINE("Couldn't reach the service. Check your connection."),
    RATE_LIMIT("Too many requests. Wait a moment and try again."),
    SERVER("The service had a problem. Try again later."),
    UNSUPPORTED_ACTION("This device doesn't support that action."),
    UNKNOWN("Something went wrong."),
    TAG_READ_ONLY("This tag is read-only."),
    TAG_TOO_SMALL("This tag is too small."),
    TAG_UNSUPPORTED("This tag isn't supported."),
    WRITE_INTERRUPTED("Writing was interrupted. Hold the tag still and try again."),
}
