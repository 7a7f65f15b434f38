package app.devices.ui;

import G.k4;

import app.text.PercentFormatter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Lists connected services in a fixed order: Govee, Smart Life, Nortano, Home Assistant.
 */
public final class ConnectionsSummary implements Function2 {

    public final boolean govee;

    public final boolean smartLife;

    public final boolean nortano;

    public final boolean homeAssistant;

    public ConnectionsSummary(
            final boolean govee,
            final boolean smartLife,
            final boolean nortano,
            final boolean homeAssistant) {
        this.govee = govee;
        this.smartLife = smartLife;
        this.nortano = nortano;
        this.homeAssistant = homeAssistant;
    }

    @Override
    public final Object invoke(final Object o, final Object o1) {
        final J.p composer = (J.p) o;
        if ((((Number) o1).intValue() & 3) == 2 && composer.D()) {
            composer.R();
        } else {
            final e3.b_2 summary = s3.a_2.r();

            if(govee) {
                summary.add("Govee");
            }
            if(smartLife) {
                summary.add("Smart Life");
            }
            if(nortano) {
                summary.add("Nortano");
            }
            if(homeAssistant) {
                summary.add("Home Assistant");
            }
            final e3.b_2 immutable = s3.a_2.m(summary);

            final String text;
            // No services shows "Not connected". One or two are joined, e.g. Govee and Nortano
            // give "Govee + Nortano".
            if(immutable.isEmpty()) {
                text = "Not connected";
            } else {
                final int size = immutable.f;
                if(size <= 2) {
                    text = d3.n_2.A0(immutable, " + ", null, null, null, 62);
                } else {
                    // Three or more show a count instead of the names.
                    text = PercentFormatter.format(size, " connected");
                }
            }
            k4.b(
                    text,
                    null,
                    0L, 0L, null, null, null, 0L,
                    null, null, 0L, 2,
                    false, 1, 0, null, null, composer,
                    0, 3120, 120830);
        }
        return Unit.INSTANCE;
    }
}
