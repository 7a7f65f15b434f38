/*
 * Coroutine body that checks whether the app holds notification policy access and writes the
 * answer into a Compose state, without suspending. invoke builds a fresh copy through create,
 * bound to the same view model and state, and runs its body at once with Unit as the resume value.
 */
package app.editor;

import android.app.NotificationManager;
import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.devices.ui.AodViewModel;

// Reads whether Do Not Disturb access is granted and stores it in the state.
public final class NotificationPolicyCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState $isDndAccessGranted;
    public final AodViewModel $app;

    public NotificationPolicyCheck(AodViewModel tagEditorViewModel, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.$app = tagEditorViewModel;
        this.$isDndAccessGranted = mutableState;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((NotificationPolicyCheck) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new NotificationPolicyCheck(this.$app, this.$isDndAccessGranted, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value handed in is a failure result, before any state is touched.
        ResultKt.throwOnFailure(result);
        NotificationManager manager = this.$app.container.notifications.get();
        // A null manager counts as not granted, so the state gets false instead of the call
        // throwing; a present manager that reports access granted gives TRUE.
        this.$isDndAccessGranted.setValue(Boolean.valueOf(manager != null && manager.isNotificationPolicyAccessGranted()));
        return Unit.INSTANCE;
    }
}
