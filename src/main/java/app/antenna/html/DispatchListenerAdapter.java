/*
 * On each event, locks the loader, clears its running flag and calls reset with zero, so both
 * changes happen under the loader's own monitor and no other thread that holds that lock can see
 * one without the other.
 */
package app.antenna.html;

public final class DispatchListenerAdapter implements DispatchListener {
    public final DispatchLoader loader;

    @Override
    public final void onEvent() {
        synchronized(this.loader) {
            this.loader.running = false;
            this.loader.reset(0L);
        }
    }
    public DispatchListenerAdapter(DispatchLoader dispatchLoader) {
        super();
        this.loader = dispatchLoader;
    }
}
