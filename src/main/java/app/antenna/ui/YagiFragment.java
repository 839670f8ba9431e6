/*
 * Collects Yagi inputs (frequency, element count, element and boom diameters, plus boom
 * cross-section, mounting and insulation choices) and persists them as one YagiParams JSON string
 * in default SharedPreferences. Spinner listeners copy each choice into the mountingType,
 * insulationType and boomRoundSelected fields. On pause, recalculate merges those fields and the
 * parsed text into params and saves them; on resume, params is restored into the views and the
 * unit labels are set. Diameters are kept in the base unit: they are scaled by
 * PreferenceHelper.scale on input and converted by NumberFormatter.toDisplayUnits for display.
 */
package app.antenna.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvonix.cantennator.MainActivity;
import com.zalvonix.cantennator.R;

import app.consent.CustomKeyboardController;
import app.consent.PreferenceHelper;
import prefs.AppPrefs;
import model.YagiParams;
import app.antenna.html.NumberFormatter;
import json.JsonSerializer;
import listeners.ClickHandler2;

public class YagiFragment extends Fragment implements MainActivity.BackHandler  {
    public CustomKeyboardController inputHelper;
    /**
     * Set by the mounting spinner listener to 0, 1 or 2 and copied into params.mountingType on
     * pause; it stays 0 until a selection is reported.
     */
    public int mountingType;
    /**
     * Holds the insulation spinner's raw position, copied unchanged into params.insulationType.
     */
    public int insulationType;
    /**
     * Records whatever count was last parsed, even below 3, while params.elementCount only accepts
     * 3 or more; typing 2 sets this to 2 but leaves the stored count as it was.
     */
    public int lastElementCount;
    /**
     * True when the boom cross-section spinner is at position 0; saved as params.roundBoom.
     */
    public boolean boomRoundSelected;
    public EditText frequencyEdit;
    public EditText elementCountEdit;
    public EditText diameterEdit;
    public EditText boomDiameterEdit;
    public Spinner boomCrossSectionSpinner;
    public Spinner mountingSpinner;
    public Spinner insulationSpinner;
    public YagiParams params;
    public static final int defaultIndex = 0;

    private void recalculate(){
        try {
            String firstNumber = frequencyEdit.getText().toString().replace(',','.');
            double frequency = Double.parseDouble(firstNumber);
            params.frequency = frequency;
        } catch (Exception ignored){
        }
        try {
            // There is no comma replacement because the count is an integer; "4.5" or an empty
            // field throws and leaves both counts unchanged.
            String firstNumber = elementCountEdit.getText().toString();
            int elementCount = Integer.parseInt(firstNumber);
            lastElementCount = elementCount;
            // Counts under 3 are dropped silently, so this method never stores a count below 3.
            if (elementCount >= 3) params.elementCount = elementCount;
        } catch (Exception ignored){
        }
        try {
            String firstNumber = diameterEdit.getText().toString().replace(',','.');
            // Entries are in the display unit and are multiplied by scale to reach the stored base
            // unit; an empty field keeps the old diameter.
            double diameter = Double.parseDouble(firstNumber)*PreferenceHelper.scale;
            params.diameter = diameter;
        } catch (Exception ignored){
        }
        try {
            String firstNumber = boomDiameterEdit.getText().toString().replace(',','.');
            double boomDiameter = Double.parseDouble(firstNumber)*PreferenceHelper.scale;
            params.boomDiameter = boomDiameter;
        } catch (Exception ignored){
        }

        // Copying these int and boolean fields can only fail when params is null; these try blocks
        // absorb that case, and the check below then skips the save.
        try {
            params.insulationType =  insulationType;
        }  catch (Exception ignored){
        }
        try {
            params.mountingType =  mountingType;
        }  catch (Exception ignored){
        }
        try {
            params.roundBoom = boomRoundSelected;
        }  catch (Exception ignored){
        }

        if (params!=null)
            saveData(requireActivity().getBaseContext(),params);
    }

    // Hides the custom keyboard and stores the entered values.
    @Override
    public final void onPause() {
        super.onPause();
        if (inputHelper != null) inputHelper.hide();
        recalculate();
    }

    // Sets up the keyboard, restores the stored values and shows the length unit.
    @Override
    public final void onResume(){
        super.onResume();
        // All four text fields switch keyboards together; backHandler is registered only in the
        // branch that creates inputHelper and is cleared where inputHelper is dropped.
        if (PreferenceHelper.isKeyboardEnabled(requireActivity().getBaseContext())) {
            inputHelper = new CustomKeyboardController(getActivity());
            inputHelper.attachToEditText(R.id.editText31);
            inputHelper.attachToEditText(R.id.editText32);
            inputHelper.attachToEditText(R.id.editText33);
            inputHelper.attachToEditText(R.id.editText34);
            ((MainActivity) requireActivity()).backHandler = this;
        } else {
            if (inputHelper != null){
                inputHelper.useSystemKeyboard(R.id.editText31);
                inputHelper.useSystemKeyboard(R.id.editText32);
                inputHelper.useSystemKeyboard(R.id.editText33);
                inputHelper.useSystemKeyboard(R.id.editText34);
                inputHelper = null;
                ((MainActivity) requireActivity()).backHandler = null;
            }
        }


        try {
            AppPrefs.preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity().getBaseContext());
            JsonSerializer json = new JsonSerializer();

            String restoredText = restoreData( requireActivity().getBaseContext() );
            // An empty string means nothing was saved yet, so defaults are used.
            if ( !restoredText.isEmpty() ){
                params = json.fromJson(YagiParams.class,restoredText);
            } else {
                params = new YagiParams();
            }

            double frequency =  params.frequency;
            frequencyEdit.setText(NumberFormatter.format(frequency));

            int elementCount = params.elementCount;
            elementCountEdit.setText(String.valueOf(elementCount));

            // Stored element and boom diameters are in the base unit and are converted to the
            // selected display unit before being shown.
            double diameter = NumberFormatter.toDisplayUnits(params.diameter).doubleValue();
            diameterEdit.setText(NumberFormatter.format(diameter));

            double boomDiameter = NumberFormatter.toDisplayUnits(params.boomDiameter).doubleValue();
            boomDiameterEdit.setText(NumberFormatter.format(boomDiameter));

            int insulation = params.insulationType;
            // Once the spinners report these selections, their listeners refill insulationType,
            // mountingType and boomRoundSelected, so those fields match the restored values before
            // the next save.
            insulationSpinner.setSelection(insulation);

            int mounting = params.mountingType;
            mountingSpinner.setSelection(mounting);

            // This mirrors the cross-section listener: roundBoom true maps to position 0 and false
            // to 1, and the listener turns position 0 back into true.
            int section = (params.roundBoom)?0:1;
            boomCrossSectionSpinner.setSelection(section);
        } catch (Exception ignored){
            if (params == null) params = new YagiParams();
        }
        // Both unit labels, for the element and boom diameters, are set on each resume through the
        // activity's view tree: a scale above 1 picks the inch string, anything else the mm
        // string.
        TextView textView = requireActivity().findViewById(R.id.textView8);
        textView.setText(getResources().getString((PreferenceHelper.scale > 1) ? R.string.inch : R.string.mm));
        textView = requireActivity().findViewById(R.id.textView10);
        textView.setText(getResources().getString((PreferenceHelper.scale > 1) ? R.string.inch : R.string.mm));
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

    private void saveData(Context context, YagiParams data) {
        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(context);
        JsonSerializer json = new JsonSerializer();
        AppPrefs.preferences = sp;
        SharedPreferences.Editor editor = AppPrefs.preferences.edit();
        // The whole params object is saved as JSON under this key; apply() writes asynchronously.
        editor.putString("DATAYAGIDL6WU", json.toJson(data));
        editor.apply();
    }
    private String restoreData(Context context) {
        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(context);
        AppPrefs.preferences = sp;
        return AppPrefs.preferences.getString("DATAYAGIDL6WU", "");
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yagi, null);
        boomCrossSectionSpinner = view.findViewById(R.id.spinner02);
        mountingSpinner = view.findViewById(R.id.spinner03);
        insulationSpinner = view.findViewById(R.id.spinner04);
        frequencyEdit = view.findViewById(R.id.editText31);
        elementCountEdit = view.findViewById(R.id.editText32);
        diameterEdit = view.findViewById(R.id.editText33);
        boomDiameterEdit = view.findViewById(R.id.editText34);
        Button button = view.findViewById(R.id.button31);

        ArrayAdapter<CharSequence> boomSectionAdapter = ArrayAdapter.createFromResource(
                requireActivity(),
                R.array.boom_cross_section,
                R.layout.spinner
        );
        boomSectionAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        boomCrossSectionSpinner.setAdapter(boomSectionAdapter);

        ArrayAdapter<CharSequence> elementAdapter = ArrayAdapter.createFromResource(
                requireActivity(),
                R.array.elements_mounting,
                R.layout.spinner
        );
        elementAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mountingSpinner.setAdapter(elementAdapter);

        ArrayAdapter<CharSequence> insulationAdapter = ArrayAdapter.createFromResource(
                requireActivity(),
                R.array.coax_inner_insulation,
                R.layout.spinner
        );
        insulationAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        insulationSpinner.setAdapter(insulationAdapter);

        boomCrossSectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Position 0 means round; every later position counts as not round.
                boomRoundSelected = position > 0 ? false:true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                // do nothing
            }

        });
        mountingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Positions 0 to 2 map to the same mountingType; any other position falls back to
                // 0, e.g. position 3 yields 0.
                switch (position) {
                    case 0:
                        mountingType = 0;
                        break;
                    case 1:
                        mountingType = 1;
                        break;
                    case 2:
                        mountingType = 2;
                        break;
                    default:
                        mountingType = 0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        insulationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The raw position is stored, so the order of entries in coax_inner_insulation
                // defines the saved values.
                insulationType = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        button.setOnClickListener(new ClickHandler2(1,this));

        return view;
    }

}
