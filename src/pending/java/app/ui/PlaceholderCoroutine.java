/*
 * Suspendable block that looks up a tag by a placeholder key in the container's tag repository.
 * invoke builds a fresh instance for the given completion and runs the body directly with Unit.
 * The body rethrows a failed result and returns whatever the lookup returns, so the caller
 * receives that as the block's value.
 */
package app.ui;

import app.compose.util.ComposeUtils;
import c3.Unit;
import coroutine.Continuation;
import di.AppContainer;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import strings.StringUtilsKt;
import suspension.SuspendLambda;

public final class PlaceholderCoroutine extends SuspendLambda implements Function2 {
    public final AppContainer this$0;
    public final String placeholderKey;

    public PlaceholderCoroutine(AppContainer arg1, String arg2, Continuation arg3) {
        super(2, arg3);
        this.this$0 = arg1;
        this.placeholderKey = arg2;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each run gets its own instance carrying the same container and key.
        return new PlaceholderCoroutine(this.this$0, this.placeholderKey, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((PlaceholderCoroutine)this.create(((CoroutineScope)scope), ((Continuation)completion))).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ComposeUtils.rethrowIfFailed(result);
        // looks the tag up by its key without the "ph:" prefix
        return this.this$0.tagRepository.lookup(StringUtilsKt.removePrefix(this.placeholderKey, "ph:"));
    }
}
