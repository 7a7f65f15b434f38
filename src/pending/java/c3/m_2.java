/*
 * A serializable lazy value. The initializer in e is run on first access and the result is
 * published into f with a compare-and-set, so f goes from the v_2.a marker to a real value only
 * once, even under races.
 */
package c3;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class m_2 implements f_2, Serializable {
    /**
     * The updater looks up field f by its name, so renaming f breaks it at runtime.
     */
    public static final AtomicReferenceFieldUpdater g = AtomicReferenceFieldUpdater.newUpdater(m_2.class, Object.class,
            "f");
    public volatile q3.a_2 e;
    public volatile Object f;

    @Override
    public final Object getValue() {
        Object current = this.f;
        v_2 uninitialized = v_2.a;
        if (current != uninitialized) {
            return current;
        }
        q3.a_2 initializer = this.e;
        if (initializer != null) {
            // Several threads may run the initializer at the same time. Only the first
            // compareAndSet stores its value, and the other threads leave the loop and return that
            // stored value.
            Object computed = initializer.invoke();
            AtomicReferenceFieldUpdater updater = m_2.g;
            // Publish the computed value unless another thread has already done so
            do {
                if (updater.compareAndSet(this, uninitialized, computed)) {
                    // e is cleared only after f is published. A thread that reads e as null
                    // therefore finds f already set.
                    this.e = null;
                    return computed;
                }
            } while (updater.get(this) == uninitialized);
        }
        return this.f;
    }

    @Override
    public final boolean isInitialized() {
        return f != v_2.a;
    }

    @Override
    public final String toString() {
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
