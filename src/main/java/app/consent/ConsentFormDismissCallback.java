/*
 * Reopens the consent flow: a() calls showConsentForm with the controller's own menu item, so the
 * form is shown again.
 */
package app.consent;

public final class ConsentFormDismissCallback
        implements v5.b_2.a_2 {
    public final ConsentMenuController controller;

    public ConsentFormDismissCallback(ConsentMenuController controller) {
        this.controller = controller;
    }

    @Override
    public final void a() {
        this.controller.showConsentForm(this.controller.menuItem);
    }
}
