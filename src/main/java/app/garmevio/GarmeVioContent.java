/*
 * Builds the GarmeVio quick-control screen in Compose. Any kind other than 0 wraps the screen in
 * ThemeColors.ApplySystemUi and hands it a kind-0 instance of this same class as content. Kind 0
 * remembers a visibility flag, a one-shot effect that sets it, an interaction source and a click
 * action. It then lays out a BoxWithConstraints aligned to the bottom centre, whose modifier comes
 * from ScrimKt.scrimModifier, and GarmeVioPanelKt.GarmeVioPanel draws the panel inside it. The
 * remembered values are kept in the composer between recompositions.
 */
package app.garmevio;

import androidx.compose.foundation.interaction.InteractionSourceKt;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.BoxWithConstraintsKt;
import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

import kotlin.Unit;

import com.obvera.taprelay.ui.quick.GarmeVioActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import dispatch.DispatchAction;

import ui.theme.ThemeColors;

import app.ui.quick.GarmeVioPanelKt;

public final class GarmeVioContent implements Function2 {
    public final int kind;
    public final GarmeVioActivity activity;

    public GarmeVioContent(GarmeVioActivity garmeVioActivity, int kind) {
        this.kind = kind;
        this.activity = garmeVioActivity;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                int changedFlags = ((Number) changedArg).intValue();
                // The low two bits equal 2 when nothing this lambda depends on has changed; if the
                // composer is also skipping, the body is skipped and the UI emitted earlier stays
                // in place.
                if ((changedFlags & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composer.startReplaceGroup(510770102);
                    Object rememberedState = composer.rememberedValue();
                    Object empty = Composer.Companion.getEmpty();
                    // rememberedValue returns the Empty marker on first composition, so the flag
                    // is created once, starting FALSE, and the same instance is reused on later
                    // recompositions.
                    if (rememberedState == empty) {
                        rememberedState = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                        composer.updateRememberedValue(rememberedState);
                    }
                    MutableState mutableState = (MutableState) rememberedState;
                    composer.endReplaceGroup();
                    composer.startReplaceGroup(510772390);
                    Object rememberedEffect = composer.rememberedValue();
                    // The effect lambda is also created once, and LaunchedEffect keyed on Unit
                    // runs it when it enters composition rather than on every recomposition.
                    if (rememberedEffect == empty) {
                        rememberedEffect = new ShowFlagCoroutine(mutableState, null);
                        composer.updateRememberedValue(rememberedEffect);
                    }
                    Function2 effect = (Function2) rememberedEffect;
                    composer.endReplaceGroup();
                    EffectsKt.LaunchedEffect(Unit.INSTANCE, effect, composer, 6);
                    composer.startReplaceGroup(510787355);
                    Object rememberedSource = composer.rememberedValue();
                    if (rememberedSource == empty) {
                        // Remembered so that scrimModifier receives the same interaction source
                        // instance on every recomposition.
                        rememberedSource = InteractionSourceKt.MutableInteractionSource();
                        composer.updateRememberedValue(rememberedSource);
                    }
                    MutableInteractionSource interactionSource = (MutableInteractionSource) rememberedSource;
                    composer.endReplaceGroup();
                    composer.startReplaceGroup(510790945);
                    GarmeVioActivity garmeVioActivity = this.activity;
                    // Unlike the other remembered values, the click action is rebuilt whenever
                    // composer.changed reports a different activity, so it does not keep referring
                    // to an earlier one; it captures both the activity and the visibility flag.
                    boolean activityChanged = composer.changed(garmeVioActivity);
                    Object rememberedClick = composer.rememberedValue();
                    if (activityChanged || rememberedClick == empty) {
                        rememberedClick = new DispatchAction(16, garmeVioActivity, mutableState);
                        composer.updateRememberedValue(rememberedClick);
                    }
                    Function0 onClick = (Function0) rememberedClick;
                    composer.endReplaceGroup();
                    // The content lambda receives the box scope, and GarmeVioPanel takes that
                    // scope as its first argument along with the same activity the click action
                    // uses.
                    BoxWithConstraintsKt.BoxWithConstraints(ScrimKt.scrimModifier(interactionSource, onClick), Alignment.Companion.getBottomCenter(), false, (Function3) ComposableLambdaKt.rememberComposableLambda(-800859863, true, (Function3<BoxWithConstraintsScope, Composer, Integer, Unit>) (scope, c, changed) -> {
                        GarmeVioPanelKt.GarmeVioPanel(scope, garmeVioActivity, c, 0);
                        return Unit.INSTANCE;
                    }, composer, 54), composer, 3120, 4);
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                int changedFlags = ((Number) changedArg).intValue();
                if ((changedFlags & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The kind-0 instance created here is the branch above, so ApplySystemUi hosts
                    // the scrim and panel as its composable content.
                    ThemeColors.ApplySystemUi(false, false, ComposableLambdaKt.rememberComposableLambda(1455391039, true, new GarmeVioContent(this.activity, 0), composer, 54), composer, 384);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
