package model;

/**
 * Gun inputs kept as JSON under DATAGUN.
 */
public class GunSettings {
    /**
     * Field names are the stored JSON keys; renaming loses saved input.
     */
    public double frequency;
    public int frequencyIndex;
}
