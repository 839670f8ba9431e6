/*
 * Copies a fixed set of extras into each Bundle passed to accept. With null extras the Bundle is
 * left as it is, and an argument that is not a Bundle fails the cast.
 */
package app.antenna.html;

import android.os.Bundle;

public final class BundleMerger implements SignalConsumer {
    public final Bundle extras;

    public BundleMerger(Bundle bundle) {
        this.extras = bundle;
    }

    @Override
    public final void accept(Object obj) {
        Bundle bundle = (Bundle) obj;
        if (this.extras != null) {
            bundle.putAll(this.extras);
        }
    }
}
