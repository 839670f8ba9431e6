/*
 * Turns activity start and resume callbacks into process-wide lifecycle events on the owner held
 * by the initializer. Starts are counted here, resumes are handed to the owner, and both act only
 * on the first activity after the matching stop or pause was sent.
 */
package androidx.lifecycle;

import android.app.Activity;

public final class ActivityCallbacks extends ActivityLifecycleAdapter {
    public final ProcessLifecycleInitializer outer;

    public ActivityCallbacks(ProcessLifecycleInitializer processLifecycleInitializer) {
        this.outer = processLifecycleInitializer;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPostStarted(Activity activity) {
        // Reads the owner from the initializer at call time, so the initializer's owner must be
        // set before any activity starts.
        ProcessLifecycleOwner processLifecycleOwner = this.outer.owner;
        int i = processLifecycleOwner.startedCounter + 1;
        processLifecycleOwner.startedCounter = i;
        // Only the move from zero to one started activity sends ON_START, and only if ON_STOP was
        // sent before; a second start just raises the count. Clearing stopSent lets the delayed
        // runnable send ON_STOP again later.
        if (i == 1 && processLifecycleOwner.stopSent) {
            processLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
            processLifecycleOwner.stopSent = false;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPostResumed(Activity activity) {
        // Resume counting and any cancelling of the delayed pause happen in the owner.
        this.outer.owner.activityResumed();
    }
}
