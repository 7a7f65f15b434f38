/*
 * Holder exposing one mutable public state field on top of p.
 */
package app.ui2;

import V.p;

import t0.m_2;

public final class ViewModelHolder extends p implements m_2 {

    public u0.m_2 state;
}
