/*
 * A handler that reports failures. a() rethrows any Throwable after optionally reporting it with
 * the shared context. handleMessage() logs any Exception and does not rethrow it.
 */
package app.ads;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import app.antenna.html.eu;
import app.antenna.html.l90;
import app.antenna.html.zs1;
import app.ads.w1_2;

public final class SafeHandler extends zs1 {
    public SafeHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void a(Message msg) {
        try {
            super.a(msg);
        } catch (Throwable e) {
            w1_2 monitor = x2.r_2.z.c;
            Context context = x2.r_2.z.g.e;
            // Reporting needs a non-null context and the eu.b flag set to true; an
            // IllegalStateException while reading the flag counts as disabled.
            boolean sendSignal = false;
            if (context != null) {
                try {
                    if (eu.b.d().booleanValue()) {
                        sendSignal = true;
                    }
                } catch (IllegalStateException ignored) {
                }
            }
            // Report the failure when enabled, then rethrow it
            if (sendSignal) {
                s3.b_2.a(context, e);
            }
            // Rethrown so the failure still propagates after it has been reported.
            throw e;
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            super.handleMessage(msg);
        } catch (Exception e) {
            l90 diagnostics = x2.r_2.z.g;
            diagnostics.f("AdMobHandler.handleMessage", e);
        }
    }
}
