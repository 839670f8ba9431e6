/*
 * Runs one action chosen by kind on a payload cast to the type that kind expects. Kinds 0 to 4
 * have their own branches, and any other value treats the payload as a pj0. Several branches first
 * check a nullable target and do nothing when it is absent.
 */
package app.ads;

import android.os.Binder;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzckm;

import app.antenna.html.fz;
import app.antenna.html.l8;
import app.antenna.html.mr;
import app.antenna.html.ns;
import app.antenna.html.pj0;
import app.ads.m1_2;

public final class ServiceDispatcher implements Runnable {
    public final Object payload;
    public final int kind;

    public ServiceDispatcher(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // The payload type must match the kind; otherwise the cast throws ClassCastException.
        switch (this.kind) {
            case 0:
                m1_2 main = (m1_2) this.payload;
                main.s();
                break;
            case 1:
                l8 holder = (l8) this.payload;
                ns.b(holder.a);
                break;
            case 2: {
                mr ad = (mr) this.payload;
                if (ad.h != null) {
                    try {
                        // A RemoteException from this remote call is logged, and the runnable
                        // completes normally.
                        ad.h.k(1);
                    } catch (RemoteException e) {
                        d.e_2.w("Could not notify onAdFailedToLoad event.", e);
                    }
                }
                break;
            }
            case 3: {
                fz fragment = (fz) this.payload;
                if (fragment.a != null) {
                    fragment.a.p();
                    // Pending binder commands on this thread are flushed right after p(), so the
                    // call is sent to the kernel driver without waiting.
                    Binder.flushPendingCommands();
                }
                break;
            }
            case 4:
                // zzi is called again for each use; zzd and then zzi run only when the first call
                // returns non-null.
                if (zzckm.zzi((zzckm) this.payload) != null) {
                    zzckm.zzi((zzckm) this.payload).zzd();
                    zzckm.zzi((zzckm) this.payload).zzi();
                }
                break;
            default:
                pj0 wrapper = (pj0) this.payload;
                wrapper.h.d.d();
                break;
        }
    }
}
