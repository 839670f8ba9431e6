/*
 * equals and hashCode both throw NullPointerException on every call, because they throw null.
 */
package app.antenna.html;

public final class NonComparable {
    @Override
    public final boolean equals(Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
