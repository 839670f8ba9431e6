package model;

import com.google.gson.annotations.SerializedName;

/**
 * UDA-Yagi inputs kept as JSON under DATAYAGIDL6WU; diameters are in mm. The frequency and the boom
 * diameter are stored under their earlier keys.
 */
public class YagiParams {
    /**
     * Keep "boomLength", or saved frequencies stop loading.
     */
    @SerializedName("boomLength")
    public double frequency;
    public int elementCount;
    public double diameter;
    /**
     * Keep "spacing", or saved boom diameters stop loading.
     */
    @SerializedName("spacing")
    public double boomDiameter;
    public int insulationType;
    public int mountingType;
    public boolean roundBoom;
}
