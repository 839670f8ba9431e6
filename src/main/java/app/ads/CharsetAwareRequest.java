/*
 * Extends h4_2 with optional headers and body, decodes response bytes into text using the charset
 * named in the Content-Type header, and passes that text to a listener. c() runs on the raw
 * response and yields the decoded String together with cache data. g() then gets that String, logs
 * its bytes when logging is enabled, and hands it to the listener, which it reads under lock.
 */
package app.ads;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.antenna.html.d5_2;
import app.antenna.html.e4_2;
import app.antenna.html.h4_2;
import app.antenna.html.ka0;
import app.antenna.html.lm0;
import app.antenna.html.m4_2;
import app.antenna.html.r3_2;
import app.antenna.html.w90;

public final class CharsetAwareRequest extends h4_2 {
    public final TypedResponseListener listener;
    public final byte[] body;
    public final w90 logger;
    /**
     * Guards reads of listener in g().
     */
    public final Object lock = new Object();
    public final Map headers;

    public CharsetAwareRequest(int method, String url, TypedResponseListener listener, UrlLoadErrorHandler handler, byte[] body, HashMap headers, w90 logger) {
        super(method, url, handler);
        this.body = body;
        this.headers = headers;
        this.logger = logger;
        this.listener = listener;
    }

    @Override
    public final Map<String, String> e() {
        // A null header map becomes an empty immutable map, so callers never receive null.
        if (this.headers == null) {
            return Collections.emptyMap();
        }
        return this.headers;
    }

    @Override
    public final byte[] l() {
        byte[] data = this.body;
        if (data == null) {
            return null;
        }
        return data;
    }

    @Override
    public final m4_2 c(e4_2 response) {
        String parsed;
        try {
            byte[] data = response.b;
            Map<String, String> headers = response.c;
            // ISO-8859-1 is used when the header has no charset parameter.
            String charset = "ISO-8859-1";
            if (headers != null) {
                String typeHeader = headers.get("Content-Type");
                if (typeHeader != null) {
                    String[] sections = typeHeader.split(";", 0);
                    // Starts at 1 because section 0 is the media type; "text/html; charset=UTF-8"
                    // gives sections "text/html" and " charset=UTF-8", and the second, trimmed and
                    // split on '=', yields UTF-8. Only the exact lowercase key "charset" matches,
                    // and the first match wins.
                    for (int i = 1; i < sections.length; i++) {
                        String[] parts = sections[i].trim().split("=", 0);
                        if (parts.length == 2 && parts[0].equals("charset")) {
                            charset = parts[1];
                            break;
                        }
                    }
                }
            }
            parsed = new String(data, charset);
        } catch (UnsupportedEncodingException ignored) {
            byte[] data = response.b;
            parsed = new String(data);
        }
        // Cache data derived from the response travels with the decoded text in m4_2.
        r3_2 cached = d5_2.b(response);
        return new m4_2(parsed, cached);
    }

    @Override
    public final void g(Object data) {
        String text = (String) data;
        w90 log = this.logger;
        log.getClass();
        // Logging needs w90.d() to be true and a non-null text; a null text still reaches the
        // listener.
        if (w90.d() && text != null) {
            byte[] bytes = text.getBytes();
            log.e("onNetworkResponseBody", new lm0(bytes));
        }
        ka0 target;
        synchronized (this.lock) {
            target = this.listener;
        }
        target.a(text);
    }
}
