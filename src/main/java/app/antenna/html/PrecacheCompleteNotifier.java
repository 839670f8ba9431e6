/*
 * Holds the details of one finished precache and, when run, sends them to its PrecacheHost as a
 * precacheComplete event. The values are fixed when it is constructed.
 */
package app.antenna.html;

import java.util.HashMap;

public final class PrecacheCompleteNotifier implements Runnable {
    public final PrecacheHost owner;
    public final String src;
    public final String cachedSrc;
    public final int totalBytes;

    public PrecacheCompleteNotifier(PrecacheHost host, String str, String str2, int i) {
        this.owner = host;
        this.src = str;
        this.cachedSrc = str2;
        this.totalBytes = i;
    }

    @Override
    public final void run() {
        // Each run builds a fresh map, and totalBytes is sent as a decimal string, so 2048 becomes
        // "2048".
        HashMap hashMap = new HashMap();
        hashMap.put("event", "precacheComplete");
        hashMap.put("src", this.src);
        hashMap.put("cachedSrc", this.cachedSrc);
        hashMap.put("totalBytes", Integer.toString(this.totalBytes));
        PrecacheHost.dispatchEvent(this.owner, hashMap);
    }
}
