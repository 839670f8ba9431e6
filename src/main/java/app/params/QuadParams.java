package app.params;

/**
 * Triple quad inputs kept as JSON under DATA3QUAD.
 */
public class QuadParams {
    public double value;
    public int variant;
}
