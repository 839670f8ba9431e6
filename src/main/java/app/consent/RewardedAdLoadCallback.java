/*
 * On failure a() prints the error's b field and clears controller.rewardedAd. On success b()
 * stores the ad, prints onAdLoaded and attaches a full-screen callback that clears the field
 * again.
 */
package app.consent;

public final class RewardedAdLoadCallback
        extends a3.b_2 {

    public final ConsentMenuController controller;

    @Override
    public final void a(s2.h_2 adError) {
        System.out.println(adError.b);
        controller.rewardedAd = null;
    }

    @Override
    public final void b(Object o) {
        // Any object other than an a3.a_2 makes this cast throw ClassCastException.
        a3.a_2 ad = (a3.a_2) o;
        controller.rewardedAd = ad;
        System.out.println("onAdLoaded");
        ad.b(new RewardedAdFullScreenCallback(this));
    }

    public RewardedAdLoadCallback(ConsentMenuController controller) {
        super();
        this.controller = controller;
    }
}
