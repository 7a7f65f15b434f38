/*
 * Subclass of x_2 that holds a B0.a_2 state and, in L0, hands it to the receiver's c method under
 * property r_2.B. The constructor forwards all six of its arguments to x_2 unchanged.
 */
package lambdas;

import A0.f_2;
import A0.i_2;
import A0.r_2;
import A0.t_2;
import A0.u_2;

import m.g0_2;
import m.x_2;

import app.state2.l_2;

import q3.Function0;

import x3.p;

public final class EnumPreference extends x_2 {
    public B0.a_2 state;

    @Override
    public final void L0(i_2 receiver) {
        B0.a_2 currentState = this.state;
        p[] delegatedProperties = t_2.a;
        u_2 prop = r_2.B;
        p $$delegatedProperty = t_2.a[22];
        prop.getClass();
        receiver.c(prop, currentState);
    }

    public EnumPreference(l_2 eventBus, g0_2 indication, boolean enabled, String label, f_2 role, Function0 onClick) {
        super(eventBus, indication, enabled, label, role, onClick);
    }
}
