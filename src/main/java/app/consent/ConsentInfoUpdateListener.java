/*
 * Receives the built consent form, stores it on the controller and acts on the saved consent
 * status. Status 2 passes the form the activity and a callback that runs showConsentForm again.
 * Status 3 shows the menu item and status 1 hides it. Whatever the branch, mobile ads
 * initialization runs last.
 */
package app.consent;

import android.view.MenuItem;

import b4.j_2;

public final class ConsentInfoUpdateListener
        implements v5.g_2 {
    public final ConsentMenuController controller;
    public final MenuItem menuItem;

    public ConsentInfoUpdateListener(ConsentMenuController controller, MenuItem menuItem) {
        this.controller = controller;
        this.menuItem = menuItem;
    }

    @Override
    public final void b(j_2 consentForm) {
        ConsentMenuController controller = this.controller;
        MenuItem mi = this.menuItem;

        controller.consentForm = consentForm;

        // Each branch reads consent_status again, defaulting to 0. Any other value, including an
        // unset key, leaves the menu item as it is.
        if (controller.consentInformation.a.a.getInt("consent_status", 0) == 2) {
            consentForm.a(controller.activity, () -> controller.showConsentForm(mi));
        } else if (controller.consentInformation.a.a.getInt("consent_status", 0) == 3) {
            // A controller built with a null menu item skips the visibility change.
            if (mi != null) {
                mi.setVisible(true);
            }
        } else if (controller.consentInformation.a.a.getInt("consent_status", 0) == 1) {
            if (mi != null) {
                mi.setVisible(false);
            }
        }
        controller.initializeMobileAds();
    }
}
