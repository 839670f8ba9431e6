/*
 * Listener with an empty a(), registered by initializeMobileAds.
 */
package app.consent;

public final class NoOpInitializationListener
        implements w2.b_2 {

    @Override
    public final void a() {
    }
}
