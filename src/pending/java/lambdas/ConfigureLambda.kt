/*
 * A reusable semantics block that sets SemanticsKeys.flag to Unit; INSTANCE is its shared
 * one-argument instance.
 */
package lambdas

import kotlin.jvm.internal.Lambda
import semantics.SemanticsKeys
import semantics.SemanticsScope

internal class ConfigureLambda(arity: Int) : Lambda<Unit>(arity), (SemanticsScope) -> Unit {
    override fun invoke(scope: SemanticsScope) {
        scope.set(SemanticsKeys.flag, Unit)
    }
    companion object {
        @JvmField
        val INSTANCE = ConfigureLambda(1)
    }
}
