package c3;

/**
 * Represents a value with lazy initialization.
 */
public interface f_2 {
    Object getValue();

    /**
     * Lets callers such as toString check the state without triggering computation.
     */
    boolean isInitialized();
}
