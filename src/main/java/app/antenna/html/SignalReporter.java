/*
 * Builds a JSON object from a name and version details when constructed, and later delivers it
 * once, with an error message added, through a PendingResult.
 */
package app.antenna.html;

import android.os.RemoteException;

import javax.annotation.concurrent.GuardedBy;

import org.json.JSONException;
import org.json.JSONObject;

public final class SignalReporter extends SignalBase
{
    public final JSONObject json;
    public final VersionProvider versionSource;

    public final PendingResult<JSONObject> callback;
    @GuardedBy("this")
    public boolean sent;

    public SignalReporter(String name, VersionProvider providerInfo, PendingResult<JSONObject> callback2)
    {
        this.json = new JSONObject();
        this.sent = false;
        this.callback = callback2;
        this.versionSource = providerInfo;

        // The three puts run in order inside one try, so the keys after a failing call are left
        // out. For example, a failing getAdapterVersion leaves the object empty, and construction
        // still succeeds.
        try
        {
            this.json.put("adapter_version", this.versionSource.getAdapterVersion().toString());
            this.json.put("sdk_version", this.versionSource.getSdkVersion().toString());
            this.json.put("name", name);
        }
        catch (JSONException e)
        {
        }
        catch (NullPointerException npe)
        {
        }
        catch (RemoteException e2)
        {
        }
    }

    // Delivers the error only once; later calls are ignored.
    public final synchronized void reportError(String str) {
        if (!this.sent) {
            try {
                // If this put fails, the JSON is still delivered without signal_error. sent is set
                // only after set returns.
                this.json.put("signal_error", str);
            } catch (JSONException unused) {
            }
            this.callback.set(this.json);
            this.sent = true;
        }
    }
}
