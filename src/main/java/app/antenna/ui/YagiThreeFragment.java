/*
 * Keeps a single frequency field whose raw text is saved to default SharedPreferences on pause and
 * put back on resume; the button is handled by FrequencyClickListener. Unlike the other screens,
 * it stores the text as typed, with no parsing or params object, so empty or non-numeric input is
 * saved and restored as is. Custom keyboard use and back-press registration follow the preference
 * on each resume.
 */
package app.antenna.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.zalvonix.cantennator.MainActivity;
import com.zalvonix.cantennator.R;

import app.consent.CustomKeyboardController;
import app.consent.PreferenceHelper;

public class YagiThreeFragment extends Fragment implements MainActivity.BackHandler {
    public CustomKeyboardController inputHelper;
    public EditText frequencyEdit;
    public static final int defaultIndex = 0;

    // Hides the custom keyboard and stores the entered frequency.
    @Override
    public final void onPause(){
        super.onPause();
        if (inputHelper != null) inputHelper.hide();
        // The text is saved unparsed, so even invalid input comes back unchanged on the next
        // resume.
        saveData(requireActivity().getBaseContext(),frequencyEdit.getText().toString());
    }

    // Sets up the keyboard and restores the stored frequency.
    @Override
    public final void onResume(){
        super.onResume();
        if (PreferenceHelper.isKeyboardEnabled(requireActivity().getBaseContext())) {
            inputHelper = new CustomKeyboardController(getActivity());
            inputHelper.attachToEditText(R.id.editText111);
            ((MainActivity) requireActivity()).backHandler = this;
        } else {
            if (inputHelper != null) {
                inputHelper.useSystemKeyboard(R.id.editText111);
                inputHelper = null;
                ((MainActivity) requireActivity()).backHandler = null;
            }
        }
        String restoreText = restoreData(requireActivity().getBaseContext());
        // restoreData returns null when the key was never written, so on first use the field keeps
        // the text from the layout.
        if (restoreText != null) {
            frequencyEdit.setText(restoreText);
        }
    }

    @Override
    public final void handleBack() {
        inputHelper.hide();
    }

    @Override
    public final boolean canHandleBack() {
        // we can handle the back press if the custom keyboard is shown
        return inputHelper.isVisible();
    }

    private void saveData(Context context, String text) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Unlike the other fragments, this save does not touch AppPrefs.preferences.
        editor.putString("DATA_YAGI3_FREQ", text);
        editor.apply();
    }
    private String restoreData(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String s = null;
        // The contains check makes a missing key yield null, which lets onResume tell never-saved
        // apart from a saved empty string.
        if (sp.contains("DATA_YAGI3_FREQ")) {
            s = sp.getString("DATA_YAGI3_FREQ", null);
        }
        return s;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yagi3, null);
        frequencyEdit = view.findViewById(R.id.editText111);
        Button button = view.findViewById(R.id.button111);
        button.setOnClickListener(new FrequencyClickListener(this));

        return view;
    }
}
