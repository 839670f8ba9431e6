/*
 * Writes its stored string into each Bundle passed to accept and, when resizable is true, also
 * writes the string "1". The argument must be a Bundle or the cast throws.
 */
package app.antenna.html;

import android.os.Bundle;

public final class BundleStringWriter implements SignalConsumer {
    public final boolean resizable;
    public final String value;

    public BundleStringWriter(String value, boolean resizable) {
        this.value = value;
        this.resizable = resizable;
    }

    @Override
    public final void accept(Object obj) {
        Bundle bundle = (Bundle) obj;
        bundle.putString("", this.value);
        if (this.resizable) {
            bundle.putString("", "1");
        }
    }
}
