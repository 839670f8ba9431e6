/*
 * Pairs a source descriptor with the integer slot that SessionFactory passes into each Session.
 */
package app.antenna.html;

public final class SourceConfig {
    public final SourceDescriptor source;
    public final int slot;

    public SourceConfig(SourceDescriptor source, int slot) {
        this.source = source;
        this.slot = slot;
    }
}
