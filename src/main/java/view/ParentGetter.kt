/*
 * Function-reference object that maps a ViewParent to its own parent, usable wherever a (Any?) ->
 * Any? function is expected.
 */
package view

import android.view.ViewParent
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ParentGetter(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, owner, name, signature, flags), Function1<Any?, Any?> {
    override fun invoke(receiver: Any?): Any? {
        // A receiver that is not a ViewParent throws ClassCastException.
        val owner = receiver as ViewParent
        return owner.parent
    }

    companion object {
        @JvmField
        val PARENT: ParentGetter = ParentGetter(
            1, ViewParent::class.java, "getParent", "getParent()Landroid/view/ViewParent;", 0
        )
    }
}
