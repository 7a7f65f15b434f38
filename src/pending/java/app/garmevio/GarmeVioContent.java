package app.garmevio;

import J.K_2;
import J.MutableState;
import J.X_2;

import c0.J_2;

import c3.Unit;

import com.obvera.taprelay.ui.quick.GarmeVioActivity;

import app.state2.l_2;

import q3.Function0;
import q3.Function2;

import dispatch.DispatchAction;

import ui.theme.ThemeColors;

import app.devices.ui.UiContentLambda;

/**
 * kind 0 draws the panel. Any other kind wraps a kind-0 instance in ThemeColors.ApplySystemUi.
 */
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
                J.p composer = (J.p) composerArg;
                int changedFlags = ((Number) changedArg).intValue();
                if ((changedFlags & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    // The ints passed to W and g identify each remembered slot and must stay
                    // fixed, or a value would be read back from the wrong slot.
                    composer.W(510770102);
                    Object rememberedState = composer.M();
                    X_2 empty = J.l_2.a;
                    if (rememberedState == empty) {
                        // The visible flag starts false and is remembered, so it keeps its value
                        // across recompositions until ShowFlagCoroutine sets it.
                        rememberedState = J.d_2.G(Boolean.FALSE, X_2.j);
                        composer.g0(rememberedState);
                    }
                    MutableState mutableState = (MutableState) rememberedState;
                    // closes the previous group, opens the next one and reads its remembered value
                    Object rememberedEffect = B.j_2.g(composer, false, 510772390);
                    if (rememberedEffect == empty) {
                        rememberedEffect = new ShowFlagCoroutine(mutableState, null);
                        composer.g0(rememberedEffect);
                    }
                    Function2 effect = (Function2) rememberedEffect;
                    composer.q(false);
                    K_2.d(composer, Unit.a, effect);
                    V.q_2 modifier = androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.c_2.b, c0.s_2.b(0.45f, c0.s_2.b), J_2.a_3);
                    composer.W(510787355);
                    Object rememberedSource = composer.M();
                    l_2 interactionSource = (l_2) (rememberedSource == empty ? io.ktor.client.request.a_2.l(composer) : rememberedSource);
                    composer.q(false);
                    composer.W(510790945);
                    GarmeVioActivity garmeVioActivity = this.activity;
                    // The click action is rebuilt whenever the activity instance changes, so it
                    // does not keep calling a previous activity.
                    boolean activityChanged = composer.h(garmeVioActivity);
                    Object rememberedClick = composer.M();
                    if (activityChanged || rememberedClick == empty) {
                        // The click captures both the activity and the visible flag.
                        rememberedClick = new DispatchAction(16, garmeVioActivity, mutableState);
                        composer.g0(rememberedClick);
                    }
                    Function0 onClick = (Function0) rememberedClick;
                    composer.q(false);
                    r.c_2.a(androidx.compose.foundation.a_2.e(modifier, interactionSource, null, false, null, onClick, 28), V.b_2.l, false, R.f_2.b(-800859863, new UiContentLambda(4, mutableState, garmeVioActivity), composer), composer, 3120, 4);
                }
                return Unit.a;
            }
            default: {
                J.p composer = (J.p) composerArg;
                int changedFlags = ((Number) changedArg).intValue();
                if ((changedFlags & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    // The inner content is a kind-0 instance built with the same activity.
                    ThemeColors.ApplySystemUi(false, false, R.f_2.b(1455391039, new GarmeVioContent(this.activity, 0), composer), composer, 384);
                }
                return Unit.a;
            }
        }
    }
}
