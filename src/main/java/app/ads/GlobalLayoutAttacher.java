/*
 * Registers one global layout listener in two places: on the activity window's decor view tree,
 * and on the given view's tree through an ra0 helper. After attach() has run once, the attached
 * flag turns later calls into no-ops. attachedToWindow and visible are stored here but attach()
 * does not touch them.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import app.antenna.html.pa0;
import app.antenna.html.ra0;

public final class GlobalLayoutAttacher {
    public Activity activity;
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public boolean attached;
    public boolean attachedToWindow;
    public boolean visible;
    public final View view;

    public GlobalLayoutAttacher(Activity activity, View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        this.activity = activity;
        this.view = view;
        this.layoutListener = listener;
    }

    public final void attach() {
        // Prevents the listener from being added a second time.
        if (this.attached) return;

        Activity activity = this.activity;
        // A null activity, window, decor view or observer skips only the window-level
        // registration; the view-level step below still runs.
        if (activity != null) {
            ViewTreeObserver.OnGlobalLayoutListener listener = this.layoutListener;
            Window window = activity.getWindow();
            ViewTreeObserver observer = null;
            if (window != null) {
                View decor = window.getDecorView();
                if (decor != null) {
                    observer = decor.getViewTreeObserver();
                }
            }
            if (observer != null) {
                observer.addOnGlobalLayoutListener(listener);
            }
        }

        pa0 compat = x2.r_2.z.y;
        View target = this.view;
        ViewTreeObserver.OnGlobalLayoutListener listener = this.layoutListener;
        ra0 compatHelper = new ra0(target, listener);
        // The helper registers only when d() returns a non-null observer.
        ViewTreeObserver safeObserver = compatHelper.d();
        if (safeObserver != null) {
            compatHelper.i(safeObserver);
        }

        // Set even if neither registration happened, so a first attempt that registered nothing is
        // not retried.
        this.attached = true;
    }
}
