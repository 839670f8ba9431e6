package model;

/**
 * BiQuad (Harchenko) inputs kept as JSON under DATAHARCHENKO.
 */
public class HarchenkoSettings {
    /**
     * Field names are the stored JSON keys; keep them stable.
     */
    public double frequency;
    public int frequencyIndex;
    public int impedanceIndex;
}
