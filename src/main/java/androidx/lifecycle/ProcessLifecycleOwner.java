/*
 * Combines activity start and resume counts into one lifecycle for the whole process. Callbacks
 * raise the counters and send ON_START or ON_RESUME on the first activity. A runnable posted on
 * the handler later sends ON_PAUSE and ON_STOP once the counts are zero. The flags record which of
 * those was sent last, so each event fires once per transition.
 */
package androidx.lifecycle;

import android.os.Handler;

public final class ProcessLifecycleOwner implements LifecycleOwner {
    public Handler handler;
    public int startedCounter = 0;
    public int resumedCounter = 0;
    /**
     * Both flags start true, so the first start and the first resume always dispatch their events.
     */
    public boolean pauseSent = true;
    public boolean stopSent = true;
    public final LifecycleRegistry registry = new LifecycleRegistry(this);

    public static final ProcessLifecycleOwner INSTANCE = new ProcessLifecycleOwner();
    /**
     * Pause is checked before stop: ON_STOP needs pauseSent, so a process with no started activity
     * but a resumed one is not stopped.
     */
    public Runnable delayedPauseRunnable = new Runnable() {
        @Override // java.lang.Runnable
        public final void run() {
            ProcessLifecycleOwner processLifecycleOwner = ProcessLifecycleOwner.this;
            if (processLifecycleOwner.resumedCounter == 0) {
                processLifecycleOwner.pauseSent = true;
                processLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
            }
            ProcessLifecycleOwner processLifecycleOwner2 = ProcessLifecycleOwner.this;
            // With startedCounter 0 and pauseSent set by the first block, ON_STOP follows ON_PAUSE
            // in the same run.
            if (processLifecycleOwner2.startedCounter == 0 && processLifecycleOwner2.pauseSent) {
                processLifecycleOwner2.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                processLifecycleOwner2.stopSent = true;
            }
        }
    };
    public ReportFragment.ActivityListener activityListener = new ReportFragment.ActivityListener() {
    };

    public final void activityResumed() {
        int i = this.resumedCounter + 1;
        this.resumedCounter = i;
        // On the first resume, if pause was already sent, ON_RESUME is dispatched. Otherwise the
        // pending delayed pause is cancelled so no pause is reported. The handler must be set
        // before the second path is reached.
        if (i == 1) {
            if (this.pauseSent) {
                this.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
                this.pauseSent = false;
            } else {
                this.handler.removeCallbacks(this.delayedPauseRunnable);
            }
        }
    }

    @Override // androidx.lifecycle.LifecycleOwner
    public final LifecycleRegistry getLifecycle() {
        return this.registry;
    }
}
