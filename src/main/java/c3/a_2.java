package c3;

// Coroutine suspended marker
public abstract class a_2 {
    /**
     * A single shared constant, so callers can test for it with ==.
     */
    public static final i3.a_2 a = i3.a_2.COROUTINE_SUSPENDED;
}
