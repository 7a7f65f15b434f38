/*
 * An Error subclass that carries only a message, so catch blocks for Exception do not catch it.
 */
package c3;

public final class h_2 extends Error {
    public h_2(String message) {
        super(message);
    }
}
