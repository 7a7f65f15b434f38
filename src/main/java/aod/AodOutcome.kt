/*
 * Holds a titled result with a success flag and a creation time read from the system clock when
 * the object is built. Equality and hashing cover all four values.
 */
package aod

/**
 * Outcome of an AOD operation, stamped with the time it was created.
 */
class AodOutcome(
    val title: String,
    val detail: String,
    val success: Boolean
) {
    val at: Long = System.currentTimeMillis()

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AodOutcome) {
            return false
        }
        if (success != other.success) {
            return false
        }
        if (title != other.title) {
            return false
        }
        if (detail != other.detail) {
            return false
        }
        // Because the timestamp is compared too, two outcomes with identical text built in
        // different milliseconds are unequal.
        return at == other.at
    }

    override fun hashCode(): Int {
        return ((((this.success.hashCode() * 31 + this.title.hashCode()) * 31 + this.detail.hashCode()) * 31 + java.lang.Long.hashCode(at)))
    }

    override fun toString(): String {
        return "AodOutcome(success=" + success + ", title=" + title + ", detail=" + detail + ", at=" + at + ")"
    }
}
