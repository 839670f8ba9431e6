package app.params;

import com.google.gson.annotations.SerializedName;

/**
 * Triple quad inputs kept as JSON under DATA3QUAD; the frequency is stored under its earlier key.
 */
public class QuadParams {
    /**
     * Keep this key, or saved frequencies no longer load.
     */
    @SerializedName("value")
    public double frequency;
    public int variant;
}
