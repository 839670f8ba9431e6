package model;

/**
 * UDA-Yagi inputs kept as JSON under DATAYAGIDL6WU; lengths are in mm.
 */
public class YagiParams {
    public double boomLength;
    public int elementCount;
    public double diameter;
    public double spacing;
    public int insulationType;
    public int mountingType;
    public boolean roundBoom;
}
