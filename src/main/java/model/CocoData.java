package model;

/**
 * Coaxial collinear inputs kept as JSON under DATACOCO.
 */
public class CocoData {
    /**
     * Field names are the stored JSON keys; keep them stable.
     */
    public double frequency;
    public int frequencyIndex;
    public int insulationIndex;
}
