/*
 * An interface with no members, so it serves only as a type to implement.
 */
package app.antenna.html;

public interface Marker {
}
