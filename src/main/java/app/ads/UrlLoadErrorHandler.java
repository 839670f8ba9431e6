/*
 * Holds a URL and a listener as plain Objects, set by either of two constructors with different
 * types. j() treats them as a String URL and a TypedResponseListener: it logs the URL with the
 * error text and then gives the listener null instead of response text.
 */
package app.ads;

import app.antenna.html.if2;
import app.antenna.html.jf2;
import app.antenna.html.l4_2;
import app.antenna.html.p4_2;
import app.antenna.html.vz1;
import app.antenna.html.x91;

public final class UrlLoadErrorHandler implements l4_2, x91 {
    public final Object listener;
    public final Object url;

    public UrlLoadErrorHandler(String url, TypedResponseListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public UrlLoadErrorHandler(if2 request, vz1 callback) {
        this.url = request;
        this.listener = callback;
    }

    @Override
    public final void j(p4_2 error) {
        // This cast holds only for the String constructor; an instance built from an if2 throws
        // ClassCastException here.
        String url = (String) this.url;
        String desc = error.toString();
        int l1 = String.valueOf(url).length();
        int l2 = String.valueOf(desc).length();
        // The extra 21 covers the 20-character prefix plus the newline; a 10-character URL and a
        // 5-character error give capacity 36.
        StringBuilder message = new StringBuilder(l1 + 21 + l2);
        message.append("Failed to load URL: ").append(url).append("\n").append(desc);
        d.e_2.v(message.toString());
        ((TypedResponseListener) this.listener).a(null);
    }

    @Override
    public final void c(Object error) {
        jf2 result = (jf2) error;
    }
}
