package app.consent;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * On the done action requests the system keyboard again; returning false leaves the default editor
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
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
        return false;
    }
}
