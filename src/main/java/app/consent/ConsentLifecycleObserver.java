/*
 * Passed with the update listener into form loading. Its a() ignores the owner it receives and
 * starts mobile ads initialization through the controller.
 */
package app.consent;

import androidx.lifecycle.f0_2;

public final class ConsentLifecycleObserver
        implements v5.f_2 {
    public final ConsentMenuController controller;

    public ConsentLifecycleObserver(ConsentMenuController controller) {
        this.controller = controller;
    }

    @Override
    public final void a(f0_2 owner) {
        this.controller.initializeMobileAds();
    }
}
