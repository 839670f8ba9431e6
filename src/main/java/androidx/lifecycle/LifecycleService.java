/*
 * Makes a service a lifecycle owner by posting lifecycle events to a dispatcher from the platform
 * service callbacks. Creation maps to ON_CREATE, binding and starting map to ON_START, and
 * destruction posts ON_STOP then ON_DESTROY. Observers read state through the registry that the
 * dispatcher holds.
 */
package androidx.lifecycle;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class LifecycleService extends Service implements LifecycleOwner {
    /**
     * Built with this during construction, so the registry exists before any callback can post to
     * it.
     */
    public final ServiceLifecycleDispatcher dispatcher = new ServiceLifecycleDispatcher(this);

    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        // Binding counts as a start, so a service that is only bound still reaches the started
        // state.
        this.dispatcher.postDispatchRunnable(Lifecycle.Event.ON_START);
        return null;
    }

    @Override // android.app.Service
    public void onCreate() {
        // Posted before the superclass call, so observers see ON_CREATE ahead of any work the
        // platform does next.
        this.dispatcher.postDispatchRunnable(Lifecycle.Event.ON_CREATE);
        super.onCreate();
    }

    @Override // android.app.Service
    public void onDestroy() {
        ServiceLifecycleDispatcher serviceLifecycleDispatcher = this.dispatcher;
        // ON_STOP is posted first so the registry moves down through the started state before
        // ON_DESTROY.
        serviceLifecycleDispatcher.postDispatchRunnable(Lifecycle.Event.ON_STOP);
        serviceLifecycleDispatcher.postDispatchRunnable(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    @Override // android.app.Service
    public final void onStart(Intent intent, int i) {
        this.dispatcher.postDispatchRunnable(Lifecycle.Event.ON_START);
        super.onStart(intent, i);
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int i, int i2) {
        // The platform's default onStartCommand calls onStart, which is where ON_START gets
        // posted.
        return super.onStartCommand(intent, i, i2);
    }

    @Override // androidx.lifecycle.LifecycleOwner
    public final LifecycleRegistry getLifecycle() {
        return this.dispatcher.registry;
    }
}
