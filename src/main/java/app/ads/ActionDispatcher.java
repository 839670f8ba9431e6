/*
 * Runs one of four deferred actions on a payload whose type is fixed by the integer kind given at
 * construction, so one Runnable class can be posted for several callers. Kind 0 re-checks a shared
 * debug-link flag, stores the result and reacts to it. Kinds 1, 2 and any other value each cast
 * the payload and call one method on it. Each kind must be paired with a payload of the matching
 * type, or the cast throws ClassCastException.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import app.antenna.html.ak2;
import app.antenna.html.kl1;
import app.antenna.html.o41;
import app.ads.c0_2;
import app.ads.x_2;

public final class ActionDispatcher implements Runnable {
    public final int kind;
    public final Object payload;

    public ActionDispatcher(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Kind 0 expects an x_2, 1 an o41 and 2 a kl1; every other value falls through to the ak2
        // branch.
        switch (this.kind) {
            case 0: {
                x_2 owner = (x_2) this.payload;
                c0_2 helper = x2.r_2.z.m;
                Context ctx = owner.a;
                String debugKey = owner.d_4;
                String experiment = owner.e;
                String userId = owner.f;
                boolean before;
                // The flag is read, written and read again under helper.a so other threads see a
                // consistent value; before keeps the state from before this check so a change can
                // be detected.
                synchronized (helper.a) {
                    before = helper.d_4;
                }

                boolean after = helper.f(ctx, debugKey, experiment);
                synchronized (helper.a) {
                    helper.d_4 = after;
                }

                boolean now;
                synchronized (helper.a) {
                    now = helper.d_4;
                }

                // helper.c runs only on a change from not linked to linked with a non-empty user
                // id, so repeating the action while already linked does not call it again.
                if (now) {
                    if (!before && !TextUtils.isEmpty(userId)) {
                        helper.c(ctx, experiment, userId, debugKey);
                    }
                    d.e_2.q("Device is linked for debug signals.");
                    String msg = "The device is successfully linked for troubleshooting.";
                    c0_2.e(ctx, msg, false, true);
                } else {
                    // When the check reports not linked, helper.b gets the same context, key and
                    // experiment that were checked.
                    helper.b(ctx, debugKey, experiment);
                }
                break;
            }
            case 1:
                o41 fragment = (o41) this.payload;
                fragment.a();
                break;
            case 2: {
                kl1 holder = (kl1) this.payload;
                holder.zzn();
                break;
            }
            default: {
                ak2 viewModel = (ak2) this.payload;
                Map<String, String> unused = ak2.Q;
                viewModel.t();
                break;
            }
        }
    }
}
