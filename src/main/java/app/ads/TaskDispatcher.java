/*
 * Runs one action chosen by kind on a payload of the type that kind expects. The actions are:
 * setting an x_2's g to 4 and calling b(), notifying a remote listener, sending a string through
 * the shared signal sender unless already recorded, destroying or releasing objects, and, for any
 * other kind, sending the app's name and icon as JSON to a remote call. A payload of the wrong
 * type throws ClassCastException.
 */
package app.ads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.util.Base64;

import com.google.android.gms.internal.ads.zzckm;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.antenna.html.ak2;
import app.antenna.html.ce0;
import app.antenna.html.cj2;
import app.antenna.html.fo2;
import app.antenna.html.ie0;
import app.antenna.html.jk2;
import app.antenna.html.km2;
import app.antenna.html.kr;
import app.antenna.html.l90;
import app.antenna.html.o41;
import app.antenna.html.pl1;
import app.antenna.html.qs;
import app.antenna.html.rf0;
import app.ads.x_2;

public final class TaskDispatcher implements Runnable {
    public final Object payload;
    public final int kind;

    public TaskDispatcher(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                x_2 owner = (x_2) this.payload;
                owner.g = 4;
                owner.b();
                break;
            case 1: {
                kr holder = (kr) this.payload;
                if (holder.h.h != null) {
                    try {
                        // A RemoteException from the remote listener is logged, and the runnable
                        // completes normally.
                        holder.h.h.k(1);
                    } catch (RemoteException e) {
                        d.e_2.w("Could not notify onAdFailedToLoad event.", e);
                    }
                }
                break;
            }
            case 2:
                if (zzckm.zzi((zzckm) this.payload) != null) {
                    zzckm.zzi((zzckm) this.payload).zza();
                }
                break;
            case 3: {
                String ue = (String) this.payload;
                int idx = ie0.J;
                l90 diag = x2.r_2.z.g;
                qs sig;
                // The signal sender is read under diag.a; ue is sent only when sig.g does not
                // already contain it.
                synchronized (diag.a) {
                    sig = diag.g;
                }
                if (!sig.g.contains(ue)) {
                    // LinkedHashMap keeps insertion order, so sdkVersion comes before ue when
                    // sig.a receives the map.
                    LinkedHashMap<String, String> data = new LinkedHashMap<String, String>();
                    data.put("sdkVersion", sig.f);
                    data.put("ue", ue);
                    sig.b(sig.a(sig.b, data), null);
                }
                break;
            }
            case 4:
                ((ce0) this.payload).destroy();
                break;
            case 5:
                ((o41) this.payload).a();
                break;
            case 6:
                ((pl1) this.payload).d_4.d(c1.a_2.e(6, null, null));
                break;
            case 7: {
                ak2 fragment = (ak2) this.payload;
                // The fragment is queued on t only while O is false.
                if (!fragment.O) {
                    cj2 queue = fragment.t;
                    queue.getClass();
                    queue.c(fragment);
                }
                break;
            }
            case 8: {
                ak2 fragment2 = (ak2) (km2) this.payload;
                jk2[] parts = fragment2.v;
                int j = 0;
                // Every part gets j(true); f is cleared only when A was set, together with A.
                for (int n = parts.length; j < n; j++) {
                    jk2 part = parts[j];
                    part.j(true);
                    if (part.A != null) {
                        part.A = null;
                        part.f = null;
                    }
                }
                rf0 holders = fragment2.o;
                // b is cleared when set, and c is cleared unconditionally.
                if ((fo2) holders.b != null) {
                    holders.b = null;
                }
                holders.c = null;
                break;
            }
            default: {
                b4.v_2 helper = (b4.v_2) this.payload;
                Context ctx = helper.a;
                JSONObject payload = new JSONObject();
                try {
                    // getApplicationLabel returns a CharSequence, which is converted to a String
                    // for the JSON value.
                    PackageManager pm = ctx.getPackageManager();
                    String label = pm.getApplicationLabel(ctx.getApplicationInfo()).toString();
                    payload.put("app_name", label);
                    Drawable icon = ctx.getPackageManager().getApplicationIcon(ctx.getApplicationInfo());
                    String iconData = null;
                    if (icon != null) {
                        // The bitmap takes the icon's intrinsic size, and the icon is drawn to
                        // fill it before PNG compression; PNG is lossless, so quality 100 does not
                        // change the output.
                        Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        icon.draw(canvas);
                        ByteArrayOutputStream buf = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, buf);
                        byte[] bytes = buf.toByteArray();
                        // Flag 0 is Base64.DEFAULT, which wraps the output in lines.
                        String encoded = String.valueOf(Base64.encodeToString(bytes, 0));
                        // The 22-character data-URI prefix is put before the encoded bytes; a
                        // 100-character encoding gives a 122-character value.
                        iconData = encoded.length() != 0 ? "data:image/png;base64,".concat(encoded) : new String("data:image/png;base64,");
                    }
                    // With a null icon, putting a null value leaves app_icon out of the JSON.
                    payload.put("app_icon", iconData);
                } catch (JSONException ignored) {
                }
                // Sent even after a JSONException, carrying whatever keys were added before the
                // failure.
                helper.g.g.zza("UMP_configureFormWithAppAssets", payload);
                break;
            }
        }
    }
}
