/*
 * Turns key codes from the in-app KeyboardView into edits of the EditText that currently has
 * window focus, looked up through the controller's activity. Printable codes are inserted at the
 * selection start. A set of special codes delete, clear, move the caret or move focus. Cancel, or
 * a failed downward focus move, calls the controller's hide(). Press, release, text and swipe
 * callbacks are empty.
 */
package app.consent;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

public final class CustomKeyboardActionListener implements KeyboardView.OnKeyboardActionListener {

    public final CustomKeyboardController keyboardController;

    public CustomKeyboardActionListener(CustomKeyboardController keyboardController) {
        this.keyboardController = keyboardController;
    }

    @Override
    public final void onKey(int primaryCode, int[] keyCodes) {
        View currentFocus = keyboardController.activity.getWindow().getCurrentFocus();
        // Matching on the class name also admits subclasses whose names contain EditText. Keys
        // pressed while focus is elsewhere, or absent, do nothing at all, not even hide.
        if (currentFocus != null && currentFocus.getClass().getName().contains("EditText")) {
            EditText editText = (EditText) currentFocus;
            Editable editable = editText.getText();
            // Only the selection start is used, so with a range selected, text is inserted before
            // it and nothing is replaced.
            int start = editText.getSelectionStart();
            // The cancel key falls through to hiding the keyboard.
            if (primaryCode != Keyboard.KEYCODE_CANCEL) {
                // A decimal point: on empty text it inserts at the same position twice,
                // giving "0."; it is ignored when a point already exists.
                if (primaryCode == '.') {
                    if (editable.toString().isEmpty()) {
                        editable.insert(start, Character.toString((char) primaryCode));
                        editable.insert(start, Character.toString('0'));
                    } else if (editable.toString().indexOf('.') < 0) {
                        editable.insert(start, Character.toString((char) primaryCode));
                    }
                    // A decimal key always returns here and never hides the keyboard, even when it
                    // is ignored.
                    return;
                } else {
                    // A zero on empty text first inserts '.', then '0' in front of it, so the
                    // field reads "0.".
                    if (primaryCode == '0') {
                        if (editable.toString().isEmpty()) {
                            editable.insert(start, Character.toString('.'));
                        }
                        editable.insert(start, Character.toString((char) primaryCode));
                        return;
                    }
                    // Deletes the one character before the caret; at position 0 nothing changes.
                    if (primaryCode == Keyboard.KEYCODE_DELETE) {
                        if (editable != null && start > 0) {
                            editable.delete(start - 1, start);
                        }
                        return;
                    }
                    // Code 55006 empties the whole field.
                    if (primaryCode == 55006) {
                        if (editable != null) {
                            editable.clear();
                        }
                        return;
                    }
                    // Codes 55002 and 55003 move the caret one step left or right, stopping at 0
                    // and at the text length.
                    if (primaryCode == 55002) {
                        if (start <= 0) {
                            return;
                        }
                        editText.setSelection(start - 1);
                        return;
                    }
                    if (primaryCode == 55003) {
                        if (start >= editText.length()) {
                            return;
                        }

                        editText.setSelection(start + 1);
                        return;
                    }
                    // Moves focus to the view above only when it is an EditText.
                    if (primaryCode == 55000) {
                        currentFocus = editText.focusSearch(View.FOCUS_UP);
                        // Unlike the first check, this one tests toString(), not the class name.
                        if (currentFocus != null && currentFocus.toString().contains("EditText")) {
                            currentFocus.requestFocus();
                        }
                        return;
                    }
                    // Any remaining code becomes one character. For example, 49 inserts "1" at the
                    // caret.
                    if (primaryCode != 55005) {
                        editable.insert(start, Character.toString((char) primaryCode));
                        return;
                    }
                    // Code 55005 moves focus down; if no EditText is found there
                    // the keyboard is hidden.
                    currentFocus = editText.focusSearch(View.FOCUS_DOWN);
                    if (currentFocus != null && currentFocus.toString().contains("EditText")) {
                        currentFocus.requestFocus();
                        return;
                    }
                }
            }
            // Reached only by cancel, or by 55005 when no EditText lies below.
            keyboardController.hide();
        }
    }

    @Override
    public final void onPress(int primaryCode) {
    }

    @Override
    public final void onRelease(int primaryCode) {
    }

    @Override
    public final void onText(CharSequence text) {
    }

    @Override
    public final void swipeDown() {
    }

    @Override
    public final void swipeLeft() {
    }

    @Override
    public final void swipeRight() {
    }

    @Override
    public final void swipeUp() {
    }
}
