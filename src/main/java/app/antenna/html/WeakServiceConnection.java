/*
 * A service connection that holds its TabsConnectionHolder only weakly, so the connection does not
 * keep the holder alive. On disconnect it clears the holder's client and session, and does nothing
 * if the holder has been collected.
 */
package app.antenna.html;

import android.content.ComponentName;

import java.lang.ref.WeakReference;

public final class WeakServiceConnection extends tabs.TabsServiceConnection {
    public final WeakReference<TabsConnectionHolder> ownerRef;

    public WeakServiceConnection(TabsConnectionHolder holder) {
        this.ownerRef = new WeakReference<>(holder);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        TabsConnectionHolder holder = this.ownerRef.get();
        if (holder != null) {
            holder.client = null;
            holder.session = null;
        }
    }
}
