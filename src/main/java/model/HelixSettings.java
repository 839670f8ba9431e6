package model;

/**
 * Helix inputs kept as JSON under DATAHELIX.
 */
public class HelixSettings {
    public double frequency;
    public int turns;
    public int frequencyIndex;
    /**
     * Gson keeps this initializer when the key is missing from saved JSON.
     */
    public int seekProgress = 100;
}
