/*
 * Used by useSystemKeyboard. Every click asks the input method manager, with no flags, to show the
 * system keyboard for the clicked view.
 */
package app.consent;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class ShowKeyboardOnClickListener implements View.OnClickListener {

    public final InputMethodManager inputMethodManager;

    public ShowKeyboardOnClickListener(InputMethodManager inputMethodManager) {
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public final void onClick(View view) {
        inputMethodManager.showSoftInput(view, 0);
    }
}
