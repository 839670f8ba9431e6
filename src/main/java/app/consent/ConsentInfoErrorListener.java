/*
 * Implements c_2 and only holds the controller passed to it; it declares no methods of its own.
 */
package app.consent;

import v5.c_2;

public final class ConsentInfoErrorListener
        implements c_2 {
    public final ConsentMenuController controller;

    public ConsentInfoErrorListener(ConsentMenuController controller) {
        this.controller = controller;
    }
}
