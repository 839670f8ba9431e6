package app.antenna.html;

/**
 * Stand-in for the ad SDK's result callback type, which this app does not ship: it lets
 * AntennaReport's gmsg part compile unchanged. Nothing in the app calls it.
 */
public interface ResultCallback {
    void onSuccess(Object result);

    void onFailure(Throwable error);
}
