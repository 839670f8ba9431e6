package model;

/**
 * Double biquad inputs kept as JSON under DATADOUBLEBIQUAD.
 */
public class DoubleBiquadData {
    /**
     * Field names are the stored JSON keys; renaming loses saved input.
     */
    public double frequency;
    public int frequencyIndex;
}
