/*
 * Serialization exception carrying the names of missing fields, optionally chained to another such
 * exception.
 */
package app.lambdas

import kotlinx.serialization.SerializationException

class MissingFieldsException(
    val missingFields: ArrayList<String?>, message: String?, cause: MissingFieldsException?
) : SerializationException(message, cause)
