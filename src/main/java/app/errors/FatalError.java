/*
 * An Error subclass that carries only a message and adds no behavior.
 */
package app.errors;

public final class FatalError extends Error {

    public FatalError(String message) {
        super(message);
    }
}
