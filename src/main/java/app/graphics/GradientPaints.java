/*
 * Groups the Paint and Path objects used for drawing, with colors derived from one base color that
 * the constructor sets to black. setBaseColor keeps three alpha variants of that color in public
 * fields but applies only fillColor to fillPaint; the other two are only stored.
 */
package app.graphics;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class GradientPaints {
    public final Paint basePaint;
    public final Path path;
    public final Paint transparentPaint;
    public int fillColor;
    public int strokeColor;
    public int shadowColor;
    public final Paint fillPaint;
    public final Paint copyPaint;

    /**
     * Shared by every instance; the color arrays start filled with 0 and line up by index with the
     * position arrays of the same length.
     */
    public static final int[] threeColors = new int[3];
    public static final float[] threePositions = new float[]{0.0f, 0.5f, 1.0f};
    public static final int[] fourColors = new int[4];
    public static final float[] fourPositions = new float[]{0.0f, 0.0f, 0.5f, 1.0f};

    public GradientPaints() {
        this.path = new Path();
        this.transparentPaint = new Paint();
        this.fillPaint = new Paint();
        this.basePaint = new Paint(Paint.DITHER_FLAG);
        this.basePaint.setStyle(Paint.Style.FILL);
        this.copyPaint = new Paint(basePaint);
        // Must run after fillPaint is created, since setBaseColor writes its color.
        setBaseColor(Color.BLACK);
        transparentPaint.setColor(Color.TRANSPARENT);
    }

    // Derives three alpha levels (68, 20, 0) of the given color.
    public final void setBaseColor(int color) {
        fillColor = ColorUtils.setAlphaComponent(color, 68);
        strokeColor = ColorUtils.setAlphaComponent(color, 20);
        shadowColor = ColorUtils.setAlphaComponent(color, 0);
        fillPaint.setColor(fillColor);
    }
}
