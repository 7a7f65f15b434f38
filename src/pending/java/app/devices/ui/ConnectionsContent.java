/*
 * Composable content lambdas for the connections screen, chosen by which and shaped by smartHome.
 * invoke receives a composer and an int flag value. Every branch first checks whether the low two
 * bits of the flags equal 2 and composer.D() is true; in that case it only calls composer.R() and
 * emits nothing. Otherwise 0 and 4 emit a title text, 1 an icon with a tint, 2 the N2_2.a content,
 * 3 an address hint, and any other value a G.z_2.b wrapper around a which-4 instance.
 */
package app.devices.ui;

import G.N2_2;
import G.k4;

import app.shared.AppIcons;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ConnectionsContent implements Function2 {
    public final int which;

    public final boolean smartHome;

    public ConnectionsContent(final boolean smartHome, final int which) {
        this.which = which;
        this.smartHome = smartHome;
    }

    @Override
    public final Object invoke(final Object o, final Object o1) {
        switch (which) {
            case 0:
            {
                final J.p composer = (J.p) o;
                if ((((Number) o1).intValue() & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    // The title text depends on smartHome; the other arguments are the same in
                    // both cases.
                    k4.b(this.smartHome ? "Connect Smart Home" : "Connections", null, 0L, 0L, null, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            }

            case 1:
            {
                final J.p composer = (J.p) o;
                if ((((Number) o1).intValue() & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    final boolean smartHome = this.smartHome;
                    // Icon and tint both follow smartHome: the active icon goes with field a of
                    // the value read through composer.k, and the inactive icon goes with field A.
                    final h0.f_2 icon = smartHome ? AppIcons.activeIcon() : AppIcons.inactiveIcon();
                    long tint;
                    if (smartHome) {
                        // Each branch has its own W number and its own closing q(false), so the
                        // two paths stay paired and distinct.
                        composer.W(-185917299);
                        tint = ((G.u0_2) composer.k(G.w0_2.a)).a;
                        composer.q(false);
                    } else {
                        composer.W(-185915027);
                        tint = ((G.u0_2) composer.k(G.w0_2.a)).A;
                        composer.q(false);
                    }
                    G.h1_2.c(icon, null, null, tint, composer, 48, 4);
                }
                return Unit.INSTANCE;
            }

            case 2:
            {
                final J.p composer = (J.p) o;
                if ((((Number) o1).intValue() & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    N2_2.a(this.smartHome, null, null, false, null, null, composer, 48);
                }
                return Unit.INSTANCE;
            }

            case 3:
            {
                final J.p composer = (J.p) o;
                if ((((Number) o1).intValue() & 3) == 2 && composer.D()) {
                    // In smart home mode this branch emits nothing.
                    composer.R();
                } else if (!this.smartHome) {
                    k4.b("Addresses must start with https://", null, 0L, 0L, null, null, null, 0L, null, null, 0L,
                            0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            }

            case 4:
            {
                final J.p composer = (J.p) o;
                if ((((Number) o1).intValue() & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    k4.b(this.smartHome ? "TapRelay Remote" : "Action Key", null, 0L, 0L, null, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            }

            default:
            {
                final J.p composer = (J.p) o;
                if ((((Number) o1).intValue() & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    // Nests a new ConnectionsContent with which 4, so the same smartHome flag
                    // picks the title text.
                    G.z_2.b(R.f_2.b(-743823083, new ConnectionsContent(this.smartHome, 4), composer), null, null,
                            null, 0.0F, null, null, composer, 6, 254);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
