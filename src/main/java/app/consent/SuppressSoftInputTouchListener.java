/*
 * Dispatches a touch to the EditText with its input type set to 0, then restores the type.
 */
package app.consent;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public final class SuppressSoftInputTouchListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        EditText et = (EditText) view;
        int inputType = et.getInputType();

        // Input type 0 lets the touch place the caret without bringing up the system keyboard.
        et.setInputType(0);
        et.onTouchEvent(event);
        et.setInputType(inputType);

        // Returning true marks the touch as handled here.
        return true;
    }
}
