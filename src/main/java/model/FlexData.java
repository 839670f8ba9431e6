package model;

/**
 * Flex inputs kept as JSON under DATAFLEX.
 */
public class FlexData {
    /**
     * Field names are the stored JSON keys; keep them stable.
     */
    public double frequency;
    public int frequencyIndex;
}
