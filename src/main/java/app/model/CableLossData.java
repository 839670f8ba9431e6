package app.model;

/**
 * Cable loss inputs: a frequency, b VSWR, c length in metres, d cable index.
 */
public class CableLossData {
    /**
     * Fields default to zero until set.
     */
    public double a;
    public double b;
    public double c;
    public int d;
}
