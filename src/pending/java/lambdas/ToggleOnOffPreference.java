/*
 * Subclass of x_2 whose L0 reports the checked flag as B0.a_2.On or Off under r_2.B, the same
 * property that EnumPreference uses for its stored state.
 */
package lambdas;

import A0.f_2;
import A0.i_2;
import A0.r_2;
import A0.t_2;
import A0.u_2;

import G.Y_2;

import m.x_2;

import app.state2.l_2;

import q3.Function1;

import app.pipeline.W_2;

import x3.p;

public final class ToggleOnOffPreference extends x_2 {
    public boolean checked;
    public Function1 onChange;
    public final W_2 toggleAction;

    public ToggleOnOffPreference(boolean checked, l_2 eventBus, boolean enabled, f_2 role, Function1 onChange) {
        // The click action passed to x_2 is a Y_2 built from onChange and the checked value as it
        // stands at construction, so later writes to the checked field do not reach it; the
        // indication and label arguments are null.
        super(eventBus, null, enabled, null, role, new Y_2(onChange, checked, 1));
        this.checked = checked;
        this.onChange = onChange;
        this.toggleAction = new W_2(this, 11);
    }

    @Override
    public final void L0(i_2 receiver) {
        B0.a_2 state = this.checked ? B0.a_2.On : B0.a_2.Off;
        p[] delegatedProperties = t_2.a;
        u_2 prop = r_2.B;
        p $$delegatedProperty = t_2.a[22];
        prop.getClass();
        receiver.c(prop, state);
    }
}
