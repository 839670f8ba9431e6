package app.consent;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * On focus gain asks with no flags; on focus loss it still requests input, as an implicit request.
 */
public final class ShowInputOnFocusListener
        implements View.OnFocusChangeListener {

    public final InputMethodManager inputMethodManager;

    public ShowInputOnFocusListener(InputMethodManager inputMethodManager) {
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        inputMethodManager.showSoftInput(view, hasFocus ? 0 : InputMethodManager.SHOW_IMPLICIT);
    }
}
