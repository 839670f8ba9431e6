package app.params;

/**
 * Horn inputs kept as JSON under DATAHORN.
 */
public class HornParams {
    /**
     * Field names are the stored JSON keys; renaming one drops saved input.
     */
    public double frequency;
    public double gain;
    public int impedance;
    public int band;
}
