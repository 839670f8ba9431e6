/*
 * Adds nothing to ka0; it gives that listener type a name in this package.
 */
package app.ads;

import app.antenna.html.ka0;

public final class TypedResponseListener<T> extends ka0<T> {
}
