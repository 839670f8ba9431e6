/*
 * A loader interface whose load returns an AsyncResult of a SignalConsumer subtype.
 */
package app.antenna.html;

public interface SignalSource<T extends SignalConsumer<?>> {
    AsyncResult<T> load();
}
