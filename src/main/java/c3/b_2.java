package c3;

import J3.B_2;

public final class b_2 implements h3.e_2 {
    public B_2 e;
    public y_2 f;
    public h3.e_2 g;
    public Object h;

    @Override
    public final h3.j_2 getContext() {
        return h3.k_2.e;
    }

    @Override
    public final void resumeWith(Object result) {
        // Clears the pending continuation before storing the delivered result.
        g = null;
        this.h = result;
    }
}
