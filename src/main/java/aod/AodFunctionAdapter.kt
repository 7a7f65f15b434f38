/*
 * A serializable one-argument function object that, for kind 0, treats its receiver as an
 * AodViewModel and saves the passed number as a float scale in a coroutine on that view model's
 * scope. Equality and hashing cover receiver, owner, name, signature and the two fixed fields, so
 * two adapters built from the same values compare equal and hash alike.
 */
package aod

import androidx.lifecycle.viewModelScope
import app.AodViewModel
import java.io.Serializable
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection
import kotlinx.coroutines.launch

class AodFunctionAdapter(
    val receiver: Any?,
    val owner: Class<*>,
    val name: String,
    val signature: String,
    private val kind: Int,
) : (Any?) -> Unit, FunctionBase<Unit>, Serializable {
    val isTopLevel: Boolean = false
    val flags: Int = 4

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AodFunctionAdapter) {
            return false
        }
        return isTopLevel == other.isTopLevel && flags == other.flags && receiver == other.receiver &&
            owner == other.owner && name == other.name && signature == other.signature
    }

    override val arity: Int
        get() = 1

    /**
     * Each step adds the next field's hash to the running total and multiplies by 31; isTopLevel
     * is false, so it contributes 1237, then the constant 1 and flags (4) are folded in last.
     */
    override fun hashCode(): Int {
        var result = (receiver?.hashCode() ?: 0) * 31
        result = (owner.hashCode() + result) * 31
        result = (name.hashCode() + result) * 31
        result = (signature.hashCode() + result) * 31
        return ((result + (if (isTopLevel) 1231 else 1237)) * 31 + 1) * 31 + flags
    }

    override fun invoke(p1: Any?) {
        // Only kind 0 is built; the library kind stands apart in pending AodFunctionAdapterLibraryRole.kt.
        when (kind) {
            0 -> {
                // The argument must be a Number or the cast throws ClassCastException; a Double
                // 1.25 becomes 1.25f.
                val scale = (p1 as Number).toFloat()
                val viewModel = receiver as AodViewModel
                // saveScale runs in a launched coroutine, so invoke returns before the save
                // finishes, and the work is cancelled if the view model's scope is cancelled.
                viewModel.viewModelScope.launch {
                    viewModel.saveScale(scale)
                }
            }
        }
    }

    override fun toString(): String = Reflection.renderLambdaToString(this)
}
