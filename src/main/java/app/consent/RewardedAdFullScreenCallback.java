/*
 * Attached to a loaded ad. b() and c() each clear the controller's rewardedAd field, and d() does
 * nothing.
 */
package app.consent;

public final class RewardedAdFullScreenCallback
        extends androidx.activity.result.d_2 {

    public final RewardedAdLoadCallback loadCallback;

    public RewardedAdFullScreenCallback(RewardedAdLoadCallback loadCallback) {
        super();
        this.loadCallback = loadCallback;
    }

    @Override
    public final void b() {
        loadCallback.controller.rewardedAd = null;
    }

    @Override
    public final void c() {
        loadCallback.controller.rewardedAd = null;
    }

    @Override
    public final void d() {
    }
}
