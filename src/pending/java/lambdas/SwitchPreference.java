/*
 * Subclass of x_2 that holds a checked flag and, in L0, passes it boxed as a Boolean to the
 * receiver's c method under property r_2.A, whereas EnumPreference and ToggleOnOffPreference use
 * r_2.B. The constructor forwards its arguments unchanged.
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

public final class SwitchPreference extends x_2 {
    public boolean checked;

    @Override
    public final void L0(i_2 receiver) {
        boolean isChecked = this.checked;
        p[] delegatedProperties = t_2.a;
        u_2 prop = r_2.A;
        p $$delegatedProperty = t_2.a[19];
        Boolean value = isChecked;
        prop.getClass();
        receiver.c(prop, value);
    }

    public SwitchPreference(l_2 eventBus, g0_2 indication, boolean enabled, String label, f_2 role, Function0 onClick) {
        super(eventBus, indication, enabled, label, role, onClick);
    }
}
