/*
 * Uses an in-app KeyboardView in place of the system soft keyboard for chosen EditText fields. The
 * constructor loads the keyboard layout and links CustomKeyboardActionListener back to this
 * controller. attachToEditText makes a field show the custom keyboard on focus or click and hide
 * it when focus is lost. useSystemKeyboard hides the custom view and hands the field back to the
 * system input method.
 */
package app.consent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalvonix.cantennator.R;

public final class CustomKeyboardController {

    public final Activity activity;
    public final KeyboardView keyboardView;

    public CustomKeyboardController(androidx.fragment.app.FragmentActivity activity) {
        this.activity = activity;
        // The activity's layout must already hold keyboardview; otherwise the setKeyboard call
        // below fails with a null view.
        this.keyboardView = this.activity.findViewById(R.id.keyboardview);
        this.keyboardView.setKeyboard(new Keyboard(this.activity, R.xml.keyboard));
        // Turns off the popup preview shown above pressed keys.
        this.keyboardView.setPreviewEnabled(false);
        this.keyboardView.setOnKeyboardActionListener(new CustomKeyboardActionListener(this));
        // Keeps the system keyboard hidden when the window gains focus.
        this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Visibility and enabled state always change together; showKeyboard reverses both.
     */
    public final void hide() {
        keyboardView.setVisibility(View.GONE);
        keyboardView.setEnabled(false);
    }

    public final boolean isVisible() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void attachToEditText(int editId) {
        // Each call replaces the field's focus, click and touch listeners, so it should run once
        // per field.
        EditText editText = activity.findViewById(editId);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    showKeyboard(view);
                } else {
                    hide();
                }
            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                showKeyboard(view);
            }
        });
        // This touch listener clears the input type while the touch is handled, so taps move the
        // caret without opening the system keyboard.
        editText.setOnTouchListener(new SuppressSoftInputTouchListener());
        // OR adds the no-suggestions flag while keeping the field's existing type bits.
        editText.setInputType(editText.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    public final void showKeyboard(View view) {
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.setEnabled(true);
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Closes any system keyboard that is already open, so only the custom one remains on
            // screen.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void useSystemKeyboard(int editId) {
        EditText editText = activity.findViewById(editId);
        keyboardView.setVisibility(View.GONE);
        keyboardView.setEnabled(false);

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, 0); // toggles the soft keyboard

        editText.setOnFocusChangeListener(new ShowInputOnFocusListener(imm));
        editText.setOnClickListener(new ShowKeyboardOnClickListener(imm)); // opens the soft keyboard on each click

        editText.setOnEditorActionListener(new ShowKeyboardOnEditorActionListener(imm));
    }
}
