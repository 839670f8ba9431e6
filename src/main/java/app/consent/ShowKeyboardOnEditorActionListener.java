package app.consent;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * On action id 6 requests the system keyboard again; returning false leaves the default editor
 * action handling in place.
 */
public final class ShowKeyboardOnEditorActionListener
        implements TextView.OnEditorActionListener {

    public final InputMethodManager inputMethodManager;

    public ShowKeyboardOnEditorActionListener(InputMethodManager inputMethodManager) {
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == 6) {
            inputMethodManager.showSoftInput(view, 1);
        }
        return false;
    }
}
