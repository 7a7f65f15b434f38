/*
 * Subclass of f_2 with one shared instance built from the value 1.
 */
package app.support;

import J3.f_2;

public final class DefaultDimension extends f_2 {
    public static final DefaultDimension INSTANCE = new DefaultDimension(1);

    public DefaultDimension(int value) {
        super(value);
    }
}
