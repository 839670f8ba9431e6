package model;

/**
 * Cantenna inputs kept as JSON under DATACANTENNA; the diameter is in mm.
 */
public class CantennaParams {
    public double frequency;
    /**
     * Stored in mm whatever unit the screen currently shows.
     */
    public double diameter;
    public int presetIndex;
}
