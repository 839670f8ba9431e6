package model;

/**
 * Cloverleaf inputs kept as JSON under DATACLOVERLEAF.
 */
public class CloverleafData {
    /**
     * Field names are the stored JSON keys; renaming loses saved input.
     */
    public double frequency;
    public int frequencyIndex;
    public int leafIndex;
}
