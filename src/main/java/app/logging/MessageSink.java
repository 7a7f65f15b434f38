/*
 * Four callbacks, each taking one string: two messages and two keys.
 */
package app.logging;

public interface MessageSink {
    void info(String message);

    void warn(String message);

    void openItem(String key);

    void openDetails(String key);
}
