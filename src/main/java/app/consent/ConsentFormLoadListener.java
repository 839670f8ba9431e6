/*
 * Implements v5.d_2 and only keeps the controller it was given; it declares no methods of its own.
 */
package app.consent;

public final class ConsentFormLoadListener
        implements v5.d_2 {
    public final ConsentMenuController controller;

    public ConsentFormLoadListener(ConsentMenuController controller) {
        this.controller = controller;
    }
}
