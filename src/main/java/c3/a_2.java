/*
 * Holds Kotlin's COROUTINE_SUSPENDED sentinel so callers can compare results against it.
 */
package c3;

// Coroutine suspended marker
public abstract class a_2 {
    public static final kotlin.coroutines.intrinsics.CoroutineSingletons a = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
}
