/*
 * Receives an ErrorAwareSink on subscription and may throw any Exception.
 */
package unnamed;

public interface Listener {
    void subscribe(ErrorAwareSink emitter) throws Exception;
}
