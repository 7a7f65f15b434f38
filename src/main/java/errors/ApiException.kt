package errors

/** A provider failure with its [ConnectionState]; callers read it as error, reason or apiError. */
class ApiException(val error: ConnectionState) : Exception(error.message) {
    val reason: ConnectionState get() = error
    val apiError: ConnectionState get() = error
}
