/*
 * Linear progress indicator that reads its animation type and direction from the linear progress
 * indicator style attributes. It rejects settings the contiguous indeterminate animation cannot
 * draw. The constructor reads both values and recycles the array before validating, so
 * validateSpec checks the values just read. isReversed is derived last, from the direction.
 */
package app.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import c5.c0_2;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.zalvonix.cantennator.R;

public final class ContiguousProgressIndicator
        extends BaseProgressIndicator {

    public int animationType;
    public boolean isReversed;
    public int indicatorDirection;

    public ContiguousProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.linearProgressIndicatorStyle, LinearProgressIndicator.DEF_STYLE_RES);

        TypedArray a =
                c0_2.d(
                        context,
                        attrs,
                        b7.i_2.E,
                        R.attr.linearProgressIndicatorStyle,
                        LinearProgressIndicator.DEF_STYLE_RES);
        // Index 0 defaults to 1, a type that validateSpec does not check.
        animationType = a.getInt(0, 1);
        indicatorDirection = a.getInt(1, 0);
        a.recycle();
        // Must run after animationType is assigned, or the check would see the field's default of
        // 0.
        validateSpec();
        // Only a direction of 1 reverses; the default of 0 does not.
        isReversed = indicatorDirection == 1;
    }

    @Override
    public final void validateSpec() {
        // Only animation type 0 is checked. There, any corner radius above 0 throws, and so do
        // fewer than three colours; two colours fail.
        if (animationType == 0) {
            if (this.cornerRadius > 0) {
                throw new IllegalArgumentException(
                        "Rounded corners are not supported in contiguous"
                                + " indeterminate animation.");
            }
            if (this.indicatorColors.length < 3) {
                throw new IllegalArgumentException(
                        "Contiguous indeterminate animation must be used with "
                                + "3 or more indicator colors.");
            }
        }
    }

}
