package model;

/**
 * Bi-loop inputs kept as JSON under DATABILOOP.
 */
public class BiLoopParams {
    /**
     * Field names are the stored JSON keys; keep them stable.
     */
    public double frequency;
    public int presetIndex;
}
