package app.antenna.html;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad SDK's gmsg handler type, which this app does not ship: it lets
 * AntennaReport's gmsg part compile unchanged. Nothing in the app calls it.
 */
public interface ResponseHandler {
    void handle(Map message, List urls, String html);
}
