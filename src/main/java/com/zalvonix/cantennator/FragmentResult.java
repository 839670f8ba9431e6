/*
 * Builds the scrollable HTML result page for one of several antenna calculators. newInstance packs
 * the user's inputs into the fragment arguments. onViewCreated first reads the stored unit
 * preference into the shared fields fSizeMultiplier, precision and precisionInt, then branches on
 * the page number to call the matching Resolves calculation. Each branch converts the millimetre
 * results into the chosen unit, rounds them, and concatenates an HTML header of inputs (textPart1)
 * with an HTML body of results (text). The combined HTML is kept as plain shareText and is also
 * rendered into the text view, with ImageGetter supplying pictures and HtmlTagHandler with HrSpan
 * drawing every <hr/> as a full-width line.
 */
package com.zalvonix.cantennator;

import android.app.Fragment;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ReplacementSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.xml.sax.XMLReader;

/**
 * Shows calculated antenna dimensions for one calculator page. onViewCreated reads getArguments()
 * with no null check, so instances are expected to come from newInstance, which always sets a
 * bundle holding every key the branches read.
 */
public class FragmentResult extends Fragment {

    /**
     * Divisor applied to every length that Resolves returns in millimetres: 1.0 for millimetres
     * and 25.4 for inches, so 254 mm is shown as 10.0 in. Only the switch cases 10, 254 and 0 in
     * onViewCreated assign it, and they must run before any page branch divides by it.
     */
    double fSizeMultiplier;
    /**
     * precision is the number of decimal places for most lengths, and precisionInt is used for
     * coarse sizes such as reflectors, the matching triangle and some wire lengths. In millimetre
     * mode they are 1 and 0, so 123.456 mm prints as 123.5 or 123.0. In inch mode they are 3 and
     * 2.
     */
    int precision = 1, precisionInt = 0;
    /**
     * Result view that gets a ScrollingMovementMethod so that long results scroll inside it. The
     * same view id is looked up again later as textView1, and that reference is the one whose text
     * is set.
     */
    TextView textView101;
    /**
     * Set in onViewCreated from the presence of the sw600 view in the activity layout. When true,
     * the image tags are left out of the rendered HTML and no ImageGetter is passed.
     */
    Boolean withDetails;
    /**
     * Plain-text form of the header and results, with tags stripped and no image tags included. It
     * is assigned only after a page branch completes, so it stays null when a branch returns early
     * or throws.
     */
    String shareText;

    /**
     * The framework re-creates fragments through a public no-argument constructor, so this one
     * must stay even though newInstance is the intended factory.
     */
    public FragmentResult() {
    }

    /**
     * Stores every input under a fixed bundle key, whatever the page, and each branch of
     * onViewCreated reads back only the keys it needs. Several keys differ from the parameter
     * names: wp goes to "s", E to "n", twireD to "d", b to "_D_", isQuad to "Variant" and
     * ElBoomAss to "ElementMountingCase". A key renamed here must also be renamed where it is
     * read.
     */
    public static FragmentResult newInstance(int pageNumber,
                                      double Frequency,
                                      double D,
                                      int Z0,
                                      long TurnNumber,
                                      double wp,
                                      long E,
                                      double twireD,
                                      double b,
                                      int VelocityFactor,
                                      int isQuad,
                                      int ElBoomAss,
                                      boolean isRound,
                                      double d_VelocityFactor
    ) {
        FragmentResult fragmentFirst = new FragmentResult();
        Bundle args = new Bundle();
        // pageNumber selects the switch branch in onViewCreated. Values 0 to 8 and 11 have
        // branches there, and any other value falls to the default branch.
        args.putInt("pageNumber", pageNumber);
        args.putDouble("Frequency", Frequency);
        args.putDouble("Diametr", D);
        args.putInt("Impedance", Z0);
        args.putLong("TurnNumber", TurnNumber);
        args.putDouble("s", wp);
        args.putLong ("n",  E);
        args.putDouble ("d",  twireD);
        args.putDouble ("_D_", b);
        args.putInt ("VelocityFactor", VelocityFactor);
        args.putInt("Variant", isQuad);
        args.putDouble("d_VelocityFactor", d_VelocityFactor);
        args.putInt("ElementMountingCase", ElBoomAss);
        args.putBoolean("IsBoomRound", isRound);
        // The arguments are attached before the fragment is returned so that getArguments() finds
        // them in onViewCreated, including after the framework re-creates the fragment.
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_result, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int key_multiplayer;
        // View lookups below go through the root of the whole view hierarchy rather than only this
        // fragment's own view.
        View v = getView().getRootView();

        // Reads the unit setting stored under the key "measurement multiplayer". The switch below
        // maps it to the unit label, the divisor and the two precisions.
        key_multiplayer = PrefManager.getInt(getActivity().getApplicationContext(), "measurement multiplayer");
        // The millimetre label is assigned before the switch so that the label is defined even
        // when no case matches.
        String unitsOfDimensions = getString(R.string.mm);
        switch(key_multiplayer) {
            case 10:
                unitsOfDimensions = getResources().getString(R.string.mm);
                fSizeMultiplier = 1.0;
                precision = 1;
                precisionInt = 0;
                break;
            // Inches: each result in millimetres is divided by 25.4, and lengths get three
            // decimals because an inch is a much coarser unit than a millimetre. For example, 100
            // mm becomes 3.937 in.
            case 254:
                unitsOfDimensions = getResources().getString(R.string.inch);
                fSizeMultiplier = 25.4;
                precision = 3;
                precisionInt = 2;
                break;
            // A stored value of 0 is treated as not yet chosen. The value 10 is written back so
            // that later views take case 10, and millimetre settings are used now. There is no
            // break because this is the last case.
            case 0:
                unitsOfDimensions = getResources().getString(R.string.mm);
                PrefManager.setInt(getActivity().getApplicationContext(),"measurement multiplayer", 10);
                fSizeMultiplier = 1.0;
                precision = 1;
                precisionInt = 0;
        }

        textView101 = v.findViewById(R.id.textView101);
        // Lets the user scroll a long result inside the view itself.
        textView101.setMovementMethod(new ScrollingMovementMethod());

        // Branches use this copy and unitsOfDimensions interchangeably, and both hold the same
        // label.
        final String unitsofD = unitsOfDimensions;
        // Selects which calculator's results to build. The default branch leaves both HTML parts
        // empty and sets image to an empty string.
        int page = getArguments().getInt("pageNumber");
        // The sw600 view exists only in the layout used on wide screens, so its presence switches
        // to the text-only rendering below.
        View viewTablet = getActivity().findViewById(R.id.sw600);
        withDetails = viewTablet != null ? true : false; //On tablet show all
        TextView textView1 = (TextView) v.findViewById(R.id.textView101);
        String[] sval;
        String image = null;
        // The header and results start empty so that the default branch still renders a
        // well-formed, if empty, page.
        String text = "";
        String textPart1 = "";
        String[] str;
        String[] arrayName;
        // These locals are reused across branches with different meanings. For example, D is the
        // tin diameter in case 0, the helix diameter in case 2 and the loop diameter in case 6.
        double frequency, s, b, A, B, C, D, E, F, W, D_, lambda, length, d, g, Z0, fH, fC, angle, bandwidth,
                triangleL, triangleW;
        double[] mas;
        long n;
        int ElBoomAss, VelocityFactor, quad_variant;
        double d_VelocityFactor;
        boolean isRound;
        // Every page branch and the final rendering sit in this try block, so an exception
        // anywhere (a bad array index, a missing resource, an unparsable number) ends the method
        // without setting the view's text.
        try {

            // Each case fills textPart1 with a title and the entered inputs, fills text with the
            // computed results, and sets image to the <img> tags that ImageGetter resolves.
            switch (page) {
                case 0:
                    {
                        frequency = getArguments().getDouble("Frequency");
                        D = getArguments().getDouble("Diametr");
                        // Resolves.cantenna takes the diameter in millimetres, so the entered
                        // value is scaled up. For example, 3.5 in × 25.4 = 88.9 mm. The header
                        // below still shows D as entered, followed by the unit label.
                        D_ = D * fSizeMultiplier;

                        textPart1 = "<h1>" + getResources().getString(R.string.app_name) + " - " + getResources().getString(R.string.cantenna_title) + "</h1><br/>";
                        textPart1 = textPart1 + "<p>" + getString(R.string.working_frequency) + ": f = " + String.valueOf(frequency) + " " + getString(R.string.mhz) + "<br/>";
                        textPart1 = textPart1 + getString(R.string.tin_diameter) + ": D = " + String.valueOf(D) + " " + unitsOfDimensions + "</p>";
                        // Judging by its use here, the array holds the lower and upper cutoff
                        // frequencies in MHz at indexes 0 and 1. Indexes 2 to 4 hold the can
                        // length, the probe length and the probe-to-bottom distance in
                        // millimetres.
                        mas = Resolves.cantenna(D_, frequency);
                        // With no result, the method leaves the view's text and shareText
                        // untouched.
                        if (mas == null)
                            return;

                        // got c_minForFreq0 = -1 if diametr less then d min errror
                        if (mas[0] == -1) {
                            // In this case and the next, only a warning goes into the results and
                            // no dimensions are computed, but the image is still added below.
                            text = getResources().getString(R.string.can_diameter_too_small);
                        } else if (mas[1] < frequency) {  //c_max < frequency
                            // This test runs only after the too-small test, and a working
                            // frequency exactly equal to the upper cutoff passes it.
                            text = getResources().getString(R.string.can_diameter_too_big);
                        } else {
                            // Cutoffs are in MHz, so they are rounded to a fixed three decimals
                            // regardless of the unit setting. For example, 1803.4567 becomes
                            // 1803.457.
                            double c_minForFreq0 = new BigDecimal(mas[0]).setScale(3, RoundingMode.HALF_UP).doubleValue();
                            double c_maxForFreq1 = new BigDecimal(mas[1]).setScale(3, RoundingMode.HALF_UP).doubleValue();
                            // Lengths are converted to the display unit before rounding, so the
                            // rounding happens in the unit shown. For example, 123.45 mm in inch
                            // mode is 4.86024, shown as 4.860.
                            double lengthOfCan = mas[2] / fSizeMultiplier;
                            double lengthOfProbe = mas[3] / fSizeMultiplier;
                            double distanceFromProbeToBottom = mas[4] / fSizeMultiplier;

                            // HALF_UP on the exact binary value of the double: a length of 97.25
                            // mm (exactly representable) rounds to 97.3.
                            lengthOfCan = new BigDecimal(lengthOfCan).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                            lengthOfProbe = new BigDecimal(lengthOfProbe).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                            distanceFromProbeToBottom = new BigDecimal(distanceFromProbeToBottom).setScale(precision, RoundingMode.HALF_UP).doubleValue();

                            // The gain and lobe width are fixed texts for this antenna, not values
                            // from the calculation.
                            text = "<p>" + getString(R.string.estimated_gain_of_antenna) + ": G = 9.5 " + getString(R.string.dbi) + "<br/>";
                            text = text + getString(R.string.width_of_main_directional_lobe) + ": (HPBW) ΔΦ = 70°<br/>";
                            text = text + getString(R.string.lower_cutoff_frequency) + ": f<sub>H11</sub> = " + String.valueOf(c_minForFreq0) + " " + getString(R.string.mhz) + "<br/>";
                            text = text + getString(R.string.upper_cutoff_frequency) + ": f<sub>E01</sub> = " + String.valueOf(c_maxForFreq1) + " " + getString(R.string.mhz) + "<br/>";
                            c_maxForFreq1 = new BigDecimal(c_maxForFreq1 - c_minForFreq0).setScale(1, RoundingMode.HALF_UP).doubleValue(); //BANDWIDTH
                            text = text + getString(R.string.bandwidth) + ": ΔF = " + String.valueOf(c_maxForFreq1) + " " + getString(R.string.mhz) + "</p>";
                            text = text + "<p>" + getString(R.string.length_off_can) + ": L = " + String.valueOf(lengthOfCan) + " " + unitsofD + "<br/>";
                            text = text + getString(R.string.length_off_probe) + ": h = " + String.valueOf(lengthOfProbe) + " " + unitsofD + "<br/>";
                            text = text + getString(R.string.distance_from_the_probe_to_the_can_bottom) + ": d = " + String.valueOf(distanceFromProbeToBottom) + " " + unitsofD + "</p>";
                        }
                        image = "<img src=\"cantenna.jpg\">";
                    }
                    break;
                case 1:
                    //BiQuad FRAGMENT RESULT
                    frequency = getArguments().getDouble("Frequency");
                    // The impedance is stored as an int but held in the shared double Z0, so it is
                    // cast back to int for display and for the call.
                    Z0 = getArguments().getInt("Impedance");
                    textPart1 = "<h1>" + getResources().getString(R.string.app_name) + " - " + getResources().getString(R.string.harchenko_title) + "</h1><br/>";
                    textPart1 = textPart1 + "<p>" + getString(R.string.working_frequency) + ": f = " + String.valueOf(frequency) + " " + getString(R.string.mhz) + "<br/>";
                    textPart1 = textPart1 + getString(R.string.input_impedance) + ": Z<sub>0</sub> = " + String.valueOf((int) Z0) + " " + getString(R.string.ohm) + "</p>";

                    // The code treats a negative first element as a frequency outside the
                    // supported range. Otherwise, elements 0 to 13 are lengths in millimetres.
                    mas = Resolves.BiQuad(frequency, (int) Z0);
                    if (mas == null)
                        return;
                    // In the out-of-range case only the warning is shown, and the images are still
                    // added after this if block.
                    if (mas[0] < 0) {
                        text = text + getString(R.string.alert_out_frequency_range);
                    } else {
                        // All fourteen values are converted to the display unit first, so the
                        // derived sizes just below are also in that unit.
                        double wave_length = mas[0] / fSizeMultiplier;
                        double quad_L = mas[1] / fSizeMultiplier;
                        double quad_H = mas[2] / fSizeMultiplier;
                        double refl_dist = mas[3] / fSizeMultiplier;
                        double refl_size = mas[4] / fSizeMultiplier;
                        double wire_lenght = mas[5] / fSizeMultiplier;
                        double wire_diametr = mas[6] / fSizeMultiplier;
                        double bending_radius = mas[7] / fSizeMultiplier;
                        double g_disctance0 = mas[8] / fSizeMultiplier;
                        double g_disctance1 = mas[9] / fSizeMultiplier;
                        double g_disctance2 = mas[10] / fSizeMultiplier;
                        double g_disctance3 = mas[11] / fSizeMultiplier;
                        double quadSide1 = mas[12] / fSizeMultiplier;
                        double quadSide2 = mas[13] / fSizeMultiplier;
                        // derived sizes are taken from the unrounded values
                        double Diametr_GDapert = new BigDecimal(bending_radius * 2 - wire_diametr).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                        // Both derived sizes must be computed before the rounding block below, or
                        // each would inherit the rounding of its operands. For example, with R =
                        // 3.0, dw = 2.0 and G0 = 12.0, GD = 2·3.0 − 2.0 = 4.0 and gap = 12.0 − 6.0
                        // − 2.0 = 4.0.
                        double GapSize = new BigDecimal(g_disctance0 - bending_radius * 2 - wire_diametr).setScale(precision, RoundingMode.HALF_UP).doubleValue();

                        wave_length = new BigDecimal(wave_length).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                        quad_L = new BigDecimal(quad_L).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                        quad_H = new BigDecimal(quad_H).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                        refl_dist = new BigDecimal(refl_dist).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                        // The reflector size is rounded to whole units (scale 0) in both unit
                        // modes, unlike the other lengths, which use precision.
                        refl_size = new BigDecimal(refl_size).setScale(0, RoundingMode.HALF_UP).doubleValue();
                        wire_diametr = new BigDecimal(wire_diametr).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                        wire_lenght = new BigDecimal(wire_lenght).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                        bending_radius = new BigDecimal(bending_radius).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                        g_disctance0 = new BigDecimal(g_disctance0).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                        g_disctance1 = new BigDecimal(g_disctance1).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                        g_disctance2 = new BigDecimal(g_disctance2).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                        g_disctance3 = new BigDecimal(g_disctance3).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                        quadSide1 = new BigDecimal(quadSide1).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                        quadSide2 = new BigDecimal(quadSide2).setScale(precision, RoundingMode.HALF_UP).doubleValue();

                        // As in case 0, the gain of 10.5 dBi and the 60° lobe are fixed texts.
                        text = "<p>" + getString(R.string.estimated_gain_of_antenna) + ": G = 10.5 " + getString(R.string.dbi) + "<br/>";
                        text = text + getString(R.string.width_of_main_directional_lobe) + ": (HPBW) ΔΦ = 60°<br/>";
                        text = text + getString(R.string.length_of_wave) + ": λ = " + String.valueOf(wave_length) + " " + unitsofD + "<hr/>";
                        text = text + getString(R.string.length_of_quad) + ": W = " + String.valueOf(quad_L) + " " + unitsofD + "<br/>";
                        text = text + getString(R.string.width_of_quad) + ": H = " + String.valueOf(quad_H) + " " + unitsofD + "<br/>";
                        text = text + getString(R.string.length_of_wire) + ": lw = " + String.valueOf(wire_lenght) + " " + unitsofD + "<br/>";
                        text = text + getString(R.string.distance_to_reflector) + ": D = " + String.valueOf(refl_dist) + " " + unitsofD + "<br/>";
                        // The reflector is square: A and B both print refl_size.
                        text = text + getString(R.string.length_of_reflector) + ": A = " + String.valueOf(refl_size) + " " + unitsofD + "<br/>";
                        text = text + getString(R.string.width_of_reflector) + ": B = " + String.valueOf(refl_size) + " " + unitsofD + "<br/>";
                        text = text + getString(R.string.wire_diameter) + ": dw = " + String.valueOf(wire_diametr) + " " + unitsofD + "<hr/>";
                        text = text + getString(R.string.bending_radius) + ": R = " + String.valueOf(bending_radius) + " " + unitsofD + "<br/>";
                        text = text + getString(R.string.gap) + ": gap = " + String.valueOf(GapSize) + " " + unitsofD + "<br/>";
                        text = text + getString(R.string.length_of_quad_side) + ": qs1 = " + String.valueOf(quadSide1) + " " + unitsofD + "<br/>";
                        text = text + getString(R.string.length_of_quad_side) + ": qs2 = " + String.valueOf(quadSide2) + " " + unitsofD + "<hr/>";
                        text = text + getString(R.string.distance_g) + ": G0 = " + String.valueOf(g_disctance0) + " " + unitsofD + "<br/>";
                        text = text + getString(R.string.distance_g) + ": G1 = " + String.valueOf(g_disctance1) + " " + unitsofD + "<br/>";
                        text = text + getString(R.string.distance_g) + ": G2 = " + String.valueOf(g_disctance2) + " " + unitsofD + "<br/>";
                        text = text + getString(R.string.distance_g) + ": G3 = " + String.valueOf(g_disctance3) + " " + unitsofD + "<br/>";
                        text = text + getString(R.string.diameter_g) + ": GD = " + String.valueOf(Diametr_GDapert) + " " + unitsofD + "</p>";
                    }
                    // Both image names must have matching entries in ImageGetter, or that picture
                    // will not resolve.
                    image = "<img src=\"biquad.jpg\"><br/><img src=\"biquad2.png\">";
                    break;


                case 2:
                    {
                        // HELIX FRAGMENT RESULT

                        double wp = getArguments().getDouble("s", 0);
                        // The winding pitch read just above defaults to 0 when its key is absent.
                        // newInstance always writes that key.
                        frequency = getArguments().getDouble("Frequency");
                        long TurnNumber = getArguments().getLong("TurnNumber");

                        textPart1 = "<h1>" + getResources().getString(R.string.app_name) + " - " + getResources().getString(R.string.helix_title) + "</h1><br/>";
                        textPart1 = textPart1 + "<p>" + getString(R.string.working_frequency) + ": f = " + String.valueOf(frequency) + " " + getString(R.string.mhz) + "<br/>";
                        textPart1 = textPart1 + getString(R.string.number_of_turns) + ": N = " + String.valueOf(TurnNumber) + "<br/>";
                        textPart1 = textPart1 + getString(R.string.winding_pitch) + ": s = " + String.valueOf(wp) + "</p>";

                        // Unlike cases 0 and 1, the result is not checked for null; a null array
                        // would throw on the next line and end in the outer catch. Indexes 0 to 5,
                        // 11 and 12 are lengths in millimetres. Indexes 6 to 10 (gain, impedance,
                        // the two frequencies and the angle) are not scaled.
                        mas = Resolves.Helix(frequency, TurnNumber, wp);
                        lambda = mas[0] / fSizeMultiplier;
                        length = mas[1] / fSizeMultiplier;
                        double wireL = mas[2] / fSizeMultiplier;
                        D = mas[3] / fSizeMultiplier;
                        s = mas[4] / fSizeMultiplier;
                        d = mas[5] / fSizeMultiplier;
                        g = mas[6];
                        Z0 = mas[7];
                        fC = mas[8];
                        fH = mas[9];
                        angle = mas[10];
                        triangleL = mas[11] / fSizeMultiplier;
                        triangleW = mas[12] / fSizeMultiplier;

                        // This case rounds with HALF_DOWN, so exact ties go toward zero. For
                        // example, 12.25 (exact in binary) becomes 12.2 here, but 12.3 under the
                        // HALF_UP used elsewhere.
                        lambda = new BigDecimal(lambda).setScale(precision, RoundingMode.HALF_DOWN).doubleValue();
                        length = new BigDecimal(length).setScale(precision, RoundingMode.HALF_DOWN).doubleValue();
                        wireL = new BigDecimal(wireL).setScale(precision, RoundingMode.HALF_DOWN).doubleValue();
                        D = new BigDecimal(D).setScale(precision, RoundingMode.HALF_DOWN).doubleValue();
                        s = new BigDecimal(s).setScale(precision, RoundingMode.HALF_DOWN).doubleValue();
                        d = new BigDecimal(d).setScale(precision, RoundingMode.HALF_DOWN).doubleValue();
                        // Gain, impedance and frequencies keep one decimal, and the angle is in
                        // whole degrees, whatever the unit setting.
                        g = new BigDecimal(g).setScale(1, RoundingMode.HALF_DOWN).doubleValue();
                        Z0 = new BigDecimal(Z0).setScale(1, RoundingMode.HALF_DOWN).doubleValue();
                        fH = new BigDecimal(fH).setScale(1, RoundingMode.HALF_DOWN).doubleValue();
                        fC = new BigDecimal(fC).setScale(1, RoundingMode.HALF_DOWN).doubleValue();
                        angle = new BigDecimal(angle).setScale(0, RoundingMode.HALF_DOWN).doubleValue();
                        triangleL = new BigDecimal(triangleL).setScale(precisionInt, RoundingMode.HALF_DOWN).doubleValue();
                        triangleW = new BigDecimal(triangleW).setScale(precisionInt, RoundingMode.HALF_DOWN).doubleValue();
                        // The bandwidth is taken from the already rounded edge frequencies. For
                        // example, fC = 2510.4 and fH = 2290.1 give 220.3 MHz.
                        bandwidth = new BigDecimal(fC - fH).setScale(1, RoundingMode.HALF_EVEN).doubleValue();

                        // reflector sizes from the rounded wave length
                        double turnReflector = 0.8 * lambda;
                        // Coarse precision applies: in millimetre mode, a λ of 122.4 gives 0.8 ×
                        // 122.4 = 97.92, shown as 98.0, and 1.1 × 122.4 = 134.64, shown as 135.0.
                        turnReflector = new BigDecimal(turnReflector).setScale(precisionInt, RoundingMode.HALF_DOWN).doubleValue();
                        double shemReflectorSize = 1.1 * lambda;
                        shemReflectorSize = new BigDecimal(shemReflectorSize).setScale(precisionInt, RoundingMode.HALF_DOWN).doubleValue();

                        // The printed labels differ from the variable names: D (helix diameter)
                        // appears as "d", and d (wire diameter) appears as "dw".
                        text = "<p>" + getString(R.string.length_of_wave) + ": λ = " + String.valueOf(lambda) + " " + unitsofD + "<br/>";
                        text = text + getString(R.string.estimated_gain_of_antenna) + ": G = " + String.valueOf(g) + " " + getString(R.string.dbi) + "<br/>";
                        text = text + getString(R.string.input_impedance) + ": Z<sub>0</sub> = " + String.valueOf(Z0) + " " + getString(R.string.ohm) + "<br/>";
                        text = text + getString(R.string.bandwidth) + " (SWR < 2): ΔF = " + String.valueOf(bandwidth) + " " + getString(R.string.mhz) + "<br/>";
                        text = text + getString(R.string.f_min) + ": fmin = " + String.valueOf(fH) + " " + getString(R.string.mhz) + "<br/>";
                        text = text + getString(R.string.f_max) + ": fmax = " + String.valueOf(fC) + " " + getString(R.string.mhz) + "<br/>";
                        text = text + getString(R.string.width_of_main_directional_lobe) + ": (HPBW) ΔΦ = " + String.valueOf(angle) + "°</p>";
                        text = text + "<p>" + getString(R.string.length_of_helix) + ": l = " + String.valueOf(length) + " " + unitsofD + "<br/>";
                        text = text + getString(R.string.length_of_wire) + ": lw = " + String.valueOf(wireL) + " " + unitsofD + "<br/>";
                        text = text + getString(R.string.diameter_of_helix) + ": d = " + String.valueOf(D) + " " + unitsofD + "<br/>";
                        text = text + getString(R.string.helix_winding_pitch) + ": s = " + String.valueOf(s) + " " + unitsofD + "<br/>";
                        text = text + getString(R.string.wire_diameter) + ": dw = " + String.valueOf(d) + " " + unitsofD + "<br/>";
                        text = text + getString(R.string.minimal_diameter_of_round_reflector) + ": D = " + String.valueOf(turnReflector) + " " + unitsofD + "<br/>";
                        text = text + getString(R.string.minimal_diameter_of_square_reflector) + ": D = " + String.valueOf(shemReflectorSize) + " " + unitsofD + "<br/><br/>";
                        text = text + getString(R.string.mathing_triangle_dimensions) + ":<br/>";
                        text = text + getString(R.string.triangle_length) + ": L = " + String.valueOf(triangleL) + " " + unitsofD + "<br/>";
                        text = text + getString(R.string.triangle_width) + ": W = " + String.valueOf(triangleW) + " " + unitsofD + "</p>";
                        image = "<img src=\"helix.jpg\">";
                    }
                    break;
                case 3:
                    {
                        // UDA-YAGI FRAGMENT RESULT
                        frequency = getArguments().getDouble("Frequency");
                        // n is the element count and is shown as an integer. d and b are the
                        // element and boom diameters, which are displayed and passed on as
                        // entered, without fSizeMultiplier applied in this fragment.
                        n = getArguments().getLong("n");
                        d = getArguments().getDouble("d");
                        b = getArguments().getDouble("_D_");
                        VelocityFactor = getArguments().getInt("VelocityFactor");
                        ElBoomAss = getArguments().getInt("ElementMountingCase");
                        isRound = getArguments().getBoolean("IsBoomRound");

                        textPart1 = "<h1>" + getResources().getString(R.string.app_name) + " - " + getResources().getString(R.string.uda_yagi_title) + "</h1><br/>";
                        textPart1 = textPart1 + "<p>" + getResources().getString(R.string.working_frequency) + ": f = " + String.valueOf(frequency) + " " + getResources().getString(R.string.mhz) + "<br/>";
                        textPart1 = textPart1 + getResources().getString(R.string.diameter_of_boom) + ": D = " + String.valueOf(b) + " " + unitsofD + "<br/>";
                        textPart1 = textPart1 + getResources().getString(R.string.diameters_of_elements) + ": d = " + String.valueOf(d) + " " + unitsofD + "<br/>";
                        textPart1 = textPart1 + getResources().getString(R.string.number_of_elements) + ": n = " + String.valueOf(n) + "<br/>";

                        textPart1 = textPart1 + getResources().getString(R.string.boom_cross_section) + ": ";
                        // The boom cross-section flag only chooses which label to print here; it
                        // is also passed to Yagi below.
                        textPart1 += isRound ? getResources().getString(R.string.round) + "<br/>" : getResources().getString(R.string.square) + "<br/>";

                        textPart1 = textPart1 + getResources().getString(R.string.elements_mounting) + ": ";
                        // A mounting code other than 0, 1 or 2 adds no text, leaving the label
                        // with no value after it.
                        switch (ElBoomAss) {
                            case 0:
                                textPart1 += getResources().getString(R.string.mounting_connected) + "<br/>";
                                break;
                            case 1:
                                textPart1 += getResources().getString(R.string.mounting_isolated) + "<br/>";
                                break;
                            case 2:
                                textPart1 += getResources().getString(R.string.mounting_separated) + "<br/>";
                                break;
                        }

                        // The stored VelocityFactor is an index into this string array and must
                        // lie within its bounds, or the lookup throws and the outer catch ends the
                        // method.
                        String[] coaxialInsulation = getResources().getStringArray(R.array.coax_inner_insulation);
                        textPart1 = textPart1 + getResources().getString(R.string.coax_inner_insulation) + ": " + coaxialInsulation[VelocityFactor] + "</p>";

                        // For this page the results arrive as ready-made HTML from an instance
                        // method that needs the application context, so no unit conversion or
                        // rounding is done in this fragment.
                        text = new Resolves(getActivity().getApplicationContext()).Yagi(frequency, n, d, b, ElBoomAss, isRound, VelocityFactor);
                        image = "<img src=\"long_yagi.jpg\">";
                    }
                    break;
                case 4:
                    {
                        // DoubleBiQuad FRAGMENT RESULT
                        frequency = getArguments().getDouble("Frequency");
                        textPart1 = "<h1>" + getResources().getString(R.string.app_name) + " - " + getResources().getString(R.string.double_biquad_title) + "</h1><br/>";
                        textPart1 = textPart1 + "<p>" + getResources().getString(R.string.working_frequency) + ": f = " + String.valueOf(frequency) + " " + getResources().getString(R.string.mhz) + "<br/>";

                        // All twelve returned values are lengths in millimetres and are converted
                        // to the display unit in the same way.
                        mas = Resolves.DoubleBiQuad(frequency);
                        lambda = mas[0] / fSizeMultiplier;
                        A = mas[1] / fSizeMultiplier;
                        B = mas[2] / fSizeMultiplier;
                        C = mas[3] / fSizeMultiplier;
                        double wireD = mas[4] / fSizeMultiplier;
                        double unit_dist = mas[5] / fSizeMultiplier;
                        double refH = mas[6] / fSizeMultiplier;
                        double refW = mas[7] / fSizeMultiplier;
                        double refL = mas[8] / fSizeMultiplier;
                        double boxW = mas[9] / fSizeMultiplier;
                        double boxH = mas[10] / fSizeMultiplier;
                        double wireL = mas[11] / fSizeMultiplier;

                        lambda = new BigDecimal(lambda).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                        A = new BigDecimal(A).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                        B = new BigDecimal(B).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                        C = new BigDecimal(C).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                        unit_dist = new BigDecimal(unit_dist).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                        boxW = new BigDecimal(boxW).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                        boxH = new BigDecimal(boxH).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                        // The reflector sizes, the lip height and the wire length use the coarse
                        // precision (whole millimetres, or two decimals in inch mode). The other
                        // sizes keep precision.
                        refW = new BigDecimal(refW).setScale(precisionInt, RoundingMode.HALF_UP).doubleValue();
                        refL = new BigDecimal(refL).setScale(precisionInt, RoundingMode.HALF_UP).doubleValue();
                        refH = new BigDecimal(refH).setScale(precisionInt, RoundingMode.HALF_UP).doubleValue();
                        wireD = new BigDecimal(wireD).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                        wireL = new BigDecimal(wireL).setScale(precisionInt, RoundingMode.HALF_UP).doubleValue();

                        text = "<p>" + getString(R.string.length_of_wave) + ": λ = " + String.valueOf(lambda) + " " + unitsofD + "<br/>";
                        text = text + getString(R.string.length) + " a = " + String.valueOf(A) + " " + unitsofD + "<br/>";
                        text = text + getString(R.string.length) + " b = " + String.valueOf(B) + " " + unitsofD + "<br/>";
                        text = text + getString(R.string.length) + " c = " + String.valueOf(C) + " " + unitsofD + "<br/>";
                        text = text + getString(R.string.distance_to_reflector) + ": d = " + String.valueOf(unit_dist) + " " + unitsofD + "<br/>";
                        text = text + getString(R.string.length_of_double_biquad) + ": w = " + String.valueOf(boxW) + " " + unitsofD + "<br/>";
                        text = text + getString(R.string.width_of_double_biquad) + ": h = " + String.valueOf(boxH) + " " + unitsofD + "<br/><br/>";
                        text = text + getString(R.string.width_of_reflector) + ": Rw = " + String.valueOf(refW) + " " + unitsofD + "<br/>";
                        text = text + getString(R.string.length_of_reflector) + ": Rh = " + String.valueOf(refL) + " " + unitsofD + "<br/>";
                        text = text + getString(R.string.reflector_lips_high) + ": Rl = " + String.valueOf(refH) + " " + unitsofD + "<br/><br/>";
                        text = text + getString(R.string.wire_diameter) + ": dw = " + String.valueOf(wireD) + " " + unitsofD + "<br/>";
                        text = text + getString(R.string.length_of_wire) + ": lw = " + String.valueOf(wireL) + " " + unitsofD + "</p>";
                        image = "<img src=\"double_biquad.jpg\">";
                    }
                    break;
                case 5:
                    {
                        // CoCo FRAGMENT RESULT
                        frequency = getArguments().getDouble("Frequency");
                        VelocityFactor = getArguments().getInt("VelocityFactor");
                        // Two velocity-factor values are used here: the integer index only labels
                        // the insulation in the header, while the double factor is what CoCo
                        // receives.
                        d_VelocityFactor = getArguments().getDouble("d_VelocityFactor");

                        textPart1 = "<h1>" + getResources().getString(R.string.app_name) + " - " + getResources().getString(R.string.coco_title) + "</h1><br/>";
                        textPart1 = textPart1 + "<p>" + getResources().getString(R.string.working_frequency) + ": f = " + String.valueOf(frequency) + " " + getResources().getString(R.string.mhz) + "<br/>";

                        String[] coaxialInsulation = getResources().getStringArray(R.array.coax_inner_insulation);
                        textPart1 = textPart1 + getResources().getString(R.string.coax_inner_insulation) + ": " + coaxialInsulation[VelocityFactor] + "</p>";

                        // The five returned values are lengths in millimetres.
                        mas = Resolves.CoCo(frequency, d_VelocityFactor);
                        lambda = mas[0] / fSizeMultiplier;
                        E = mas[1] / fSizeMultiplier;
                        W = mas[2] / fSizeMultiplier;
                        B = mas[3] / fSizeMultiplier;
                        F = mas[4] / fSizeMultiplier;

                        lambda = new BigDecimal(lambda).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                        E = new BigDecimal(E).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                        W = new BigDecimal(W).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                        B = new BigDecimal(B).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                        F = new BigDecimal(F).setScale(precision, RoundingMode.HALF_UP).doubleValue();

                        text = "<p>" + getString(R.string.length_of_wave) + ": λ = " + String.valueOf(lambda) + " " + unitsofD + "<br/>";
                        text = text + getString(R.string.length) + " E = " + String.valueOf(E) + " " + unitsofD + "<br/>";
                        text = text + getString(R.string.length) + " W = " + String.valueOf(W) + " " + unitsofD + "<br/>";
                        text = text + getString(R.string.length) + " B = " + String.valueOf(B) + " " + unitsofD + "<br/>";
                        text = text + getString(R.string.length) + " F = " + String.valueOf(F) + " " + unitsofD + "</p>";
                        image = "<img src=\"coco.jpg\">";
                    }
                    break;
                case 6:
                    //BiLoop FRAGMENT RESULT
                    frequency = getArguments().getDouble("Frequency");
                    textPart1 = "<h1>" + getResources().getString(R.string.app_name) + " - " + getResources().getString(R.string.biloop_title) + "</h1><br/>";
                    textPart1 = textPart1 + "<p>" + getResources().getString(R.string.working_frequency) + ": f = " + String.valueOf(frequency) + " " + getResources().getString(R.string.mhz) + "<br/>";
                    // Indexes 0 to 6 are lengths in millimetres, and index 6 is the loop diameter,
                    // read last.
                    mas = Resolves.BiLoop(frequency);
                    lambda = mas[0] / fSizeMultiplier;
                    C = mas[1] / fSizeMultiplier;
                    double h = mas[2] / fSizeMultiplier;
                    double refW = mas[3] / fSizeMultiplier;
                    double refL = mas[4] / fSizeMultiplier;
                    double wireD = mas[5] / fSizeMultiplier;
                    D = mas[6] / fSizeMultiplier;

                    lambda = new BigDecimal(lambda).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                    C = new BigDecimal(C).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                    h = new BigDecimal(h).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                    // The reflector sizes are rounded to whole units in both unit modes, and the
                    // loop diameter below uses the coarse precision.
                    refW = new BigDecimal(refW).setScale(0, RoundingMode.HALF_UP).doubleValue();
                    refL = new BigDecimal(refL).setScale(0, RoundingMode.HALF_UP).doubleValue();
                    wireD = new BigDecimal(wireD).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                    D = new BigDecimal(D).setScale(precisionInt, RoundingMode.HALF_UP).doubleValue();

                    text = "<p>" + getString(R.string.length_of_wave) + ": λ = " + String.valueOf(lambda) + " " + unitsofD + "<br/>";
                    text = text + getString(R.string.circumference_of_the_loop) + " C = " + String.valueOf(C) + " " + unitsofD + "<br/>";
                    text = text + getString(R.string.diameter_of_the_loop) + ": D = " + String.valueOf(D) + " " + unitsofD + "<br/>";
                    text = text + getString(R.string.wire_diameter) + ": dw = " + String.valueOf(wireD) + " " + unitsofD + "<br/>";
                    text = text + getString(R.string.distance_to_reflector) + ": h = " + String.valueOf(h) + " " + unitsofD + "<br/>";
                    text = text + getString(R.string.width_of_reflector) + ": H = " + String.valueOf(refW) + " " + unitsofD + "<br/>";
                    text = text + getString(R.string.length_of_reflector) + ": W = " + String.valueOf(refL) + " " + unitsofD + "</p>";
                    image = "<img src=\"biloop.jpg\">";
                    break;
                case 7:
                    // GUN FRAGMENT RESULT
                    frequency = getArguments().getDouble("Frequency");
                    textPart1 = "<h1>" + getResources().getString(R.string.app_name) + " - " + getResources().getString(R.string.gun_title) + "</h1><br/>";
                    textPart1 = textPart1 + "<p>" + getResources().getString(R.string.working_frequency) + ": f = " + String.valueOf(frequency) + " " + getResources().getString(R.string.mhz) + "<br/>";
                    // Index 0 is the wave length. Indexes 1 to 7 are disk diameters, 8 to 13 are
                    // spacings or positions, and 14 is the feed-point distance, all in
                    // millimetres.
                    mas = Resolves.GunAntenna(frequency);
                    lambda = mas[0] / fSizeMultiplier;
                    double Dr = mas[1] / fSizeMultiplier;
                    // Each radius is derived from the unrounded diameter and then rounded
                    // separately, so the shown radius is not always half the shown diameter. For
                    // example, D = 25.3 gives R = 12.65, shown as 12.7, while 25.3 / 2 is 12.65.
                    double Rr = Dr / 2;
                    double D0 = mas[2] / fSizeMultiplier;
                    double R0 = D0 / 2;
                    double D1 = mas[3] / fSizeMultiplier;
                    double R1 = D1 / 2;
                    double D2 = mas[4] / fSizeMultiplier;
                    double R2 = D2 / 2;
                    double D3 = mas[5] / fSizeMultiplier;
                    double R3 = D3 / 2;
                    double D4 = mas[6] / fSizeMultiplier;
                    double R4 = D4 / 2;
                    double D5 = mas[7] / fSizeMultiplier;
                    double R5 = D5 / 2;
                    // h0 and h1 are used as returned, while indexes 9 to 13 are treated as
                    // cumulative positions, so each later gap is the difference of neighbours. For
                    // example, mas[9] = 30 and mas[10] = 55 give h2 = 25 mm before conversion.
                    double h0 = mas[8] / fSizeMultiplier;
                    double h1 = mas[9] / fSizeMultiplier;
                    // distances between neighbouring directors
                    double h2 = mas[10] / fSizeMultiplier - mas[9] / fSizeMultiplier;
                    // The differences are taken from unrounded values, and each is rounded
                    // afterwards in the block below.
                    double h3 = mas[11] / fSizeMultiplier - mas[10] / fSizeMultiplier;
                    double h4 = mas[12] / fSizeMultiplier - mas[11] / fSizeMultiplier;
                    double h5 = mas[13] / fSizeMultiplier - mas[12] / fSizeMultiplier;
                    s = mas[14] / fSizeMultiplier;

                    lambda = new BigDecimal(lambda).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                    Dr = new BigDecimal(Dr).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                    Rr = new BigDecimal(Rr).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                    D0 = new BigDecimal(D0).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                    R0 = new BigDecimal(R0).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                    D1 = new BigDecimal(D1).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                    R1 = new BigDecimal(R1).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                    D2 = new BigDecimal(D2).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                    R2 = new BigDecimal(R2).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                    D3 = new BigDecimal(D3).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                    R3 = new BigDecimal(R3).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                    D4 = new BigDecimal(D4).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                    R4 = new BigDecimal(R4).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                    D5 = new BigDecimal(D5).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                    R5 = new BigDecimal(R5).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                    h0 = new BigDecimal(h0).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                    h1 = new BigDecimal(h1).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                    h2 = new BigDecimal(h2).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                    h3 = new BigDecimal(h3).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                    h4 = new BigDecimal(h4).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                    h5 = new BigDecimal(h5).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                    s = new BigDecimal(s).setScale(precision, RoundingMode.HALF_UP).doubleValue();

                    text = "<p>" + getString(R.string.length_of_wave) + ": λ = " + String.valueOf(lambda) + " " + unitsofD + "<br/>";
                    text = text + getString(R.string.reflector_diameter) + ": Dr = " + String.valueOf(Dr) + " " + unitsofD + " (" + getString(R.string.radius) + " Rr = " + String.valueOf(Rr) + " " + unitsofD + ")<br/>";
                    text = text + getString(R.string.driven_disk_diameter) + ": D0 = " + String.valueOf(D0) + " " + unitsofD + " (" + getString(R.string.radius) + " R0 = " + String.valueOf(R0) + " " + unitsofD + ")<br/>";
                    text = text + getString(R.string.director_disk_diameter) + ": D1 = " + String.valueOf(D1) + " " + unitsofD + " (" + getString(R.string.radius) + " R1 = " + String.valueOf(R1) + " " + unitsofD + ")<br/>";
                    text = text + getString(R.string.director_disk_diameter) + ": D2 = " + String.valueOf(D2) + " " + unitsofD + " (" + getString(R.string.radius) + " R2 = " + String.valueOf(R2) + " " + unitsofD + ")<br/>";
                    text = text + getString(R.string.director_disk_diameter) + ": D3 = " + String.valueOf(D3) + " " + unitsofD + " (" + getString(R.string.radius) + " R3 = " + String.valueOf(R3) + " " + unitsofD + ")<br/>";
                    text = text + getString(R.string.director_disk_diameter) + ": D4 = " + String.valueOf(D4) + " " + unitsofD + " (" + getString(R.string.radius) + " R4 = " + String.valueOf(R4) + " " + unitsofD + ")<br/>";
                    text = text + getString(R.string.director_disk_diameter) + ": D5 = " + String.valueOf(D5) + " " + unitsofD + " (" + getString(R.string.radius) + " R5 = " + String.valueOf(R5) + " " + unitsofD + ")<br/>";
                    text = text + getString(R.string.reflector_driven_disk_distance) + ": h0 = " + String.valueOf(h0) + " " + unitsofD + "<br/>";
                    text = text + getString(R.string.driven_disk_first_director_distance) + ": h1 = " + String.valueOf(h1) + " " + unitsofD + "<br/>";
                    text = text + getString(R.string.director) + " D1-D2 " + getString(R.string.distance) + ": h2 = " + String.valueOf(h2) + " " + unitsofD + "<br/>";
                    text = text + getString(R.string.director) + " D2-D3 " + getString(R.string.distance) + ": h3 = " + String.valueOf(h3) + " " + unitsofD + "<br/>";
                    text = text + getString(R.string.director) + " D3-D4 " + getString(R.string.distance) + ": h4 = " + String.valueOf(h4) + " " + unitsofD + "<br/>";
                    text = text + getString(R.string.director) + " D4-D5 " + getString(R.string.distance) + ": h5 = " + String.valueOf(h5) + " " + unitsofD + "<br/>";
                    text = text + getString(R.string.distance_edge_feed_point) + ": s = " + String.valueOf(s) + " " + unitsofD + "</p>";
                    image = "<img src=\"puska.png\">";

                    break;

                case 8: //Three Quad fragment
                    frequency = getArguments().getDouble("Frequency");
                    // The variant index selects both the label from the variants array and the
                    // dimension set returned by ThreeQuad.
                    quad_variant = getArguments().getInt("Variant");
                    textPart1 = "<h1>" + getResources().getString(R.string.app_name) + " - " + getResources().getString(R.string.three_quad_title) + "</h1><br/>";
                    textPart1 += "<p>" + getResources().getString(R.string.working_frequency) + ": f = " + String.valueOf(frequency) + " " + getResources().getString(R.string.mhz) + "<br/>";
                    String[] quad_variants = getResources().getStringArray(R.array.variants);
                    textPart1 += getResources().getString(R.string.select_variant) + ": " + quad_variants[quad_variant] + "</p>";
                    // The dimensions come back in wavelengths and are multiplied by λ in
                    // millimetres below. Index 8 is the gain, and index 9 is a bandwidth fraction
                    // that is multiplied by the frequency to give MHz.
                    mas = Resolves.ThreeQuad((int) quad_variant);
                    // The speed of light in km/s divided by a frequency in MHz gives the wave
                    // length in millimetres. For example, 2400 MHz gives 124.91 mm.
                    double M_to_mm = 299792.458 / frequency;
                    lambda = M_to_mm;
                    double lengthR = mas[0] * M_to_mm;
                    double lengthV = mas[1] * M_to_mm;
                    double lengthD = mas[2] * M_to_mm;
                    double distanceVr = mas[3] * M_to_mm;
                    double distanceVd = mas[4] * M_to_mm;
                    double lengthH = mas[5] * M_to_mm;
                    double distanceW = mas[6] * M_to_mm;
                    double wireDiameter = mas[7] * M_to_mm;
                    double gain = mas[8];
                    bandwidth = mas[9] * frequency;

                    // The total wire is four sides each of the D, V and R loops, plus 12π·dw, plus
                    // 2H, plus w. It is rounded to whole millimetres before unit conversion, so in
                    // inch mode a 1520 mm total shows as 59.843.
                    double fQuadWireLength = Math.round(lengthD * 4.0 + lengthV * 4.0 + lengthR * 4.0 + Math.PI * 12.0 * wireDiameter + lengthH * 2.0 + distanceW);
                    lambda = new BigDecimal(lambda / fSizeMultiplier).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                    lengthR = new BigDecimal(lengthR / fSizeMultiplier).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                    lengthV = new BigDecimal(lengthV / fSizeMultiplier).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                    lengthD = new BigDecimal(lengthD / fSizeMultiplier).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                    distanceVr = new BigDecimal(distanceVr / fSizeMultiplier).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                    distanceVd = new BigDecimal(distanceVd / fSizeMultiplier).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                    lengthH = new BigDecimal(lengthH / fSizeMultiplier).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                    distanceW = new BigDecimal(distanceW / fSizeMultiplier).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                    wireDiameter = new BigDecimal(wireDiameter / fSizeMultiplier).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                    // Gain and bandwidth have no length unit but reuse precision, so they show one
                    // decimal in millimetre mode and three in inch mode.
                    gain = new BigDecimal(gain).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                    bandwidth = new BigDecimal(bandwidth).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                    fQuadWireLength = new BigDecimal(fQuadWireLength / fSizeMultiplier).setScale(precision, RoundingMode.HALF_UP).doubleValue();

                    text = "<p>" + getString(R.string.length_of_wave) + ": λ = " + String.valueOf(lambda) + " " + unitsofD + "<br/>";
                    text = text + getString(R.string.length) + " R = " + String.valueOf(lengthR) + " " + unitsofD + "<br/>";
                    text = text + getString(R.string.length) + " V = " + String.valueOf(lengthV) + " " + unitsofD + "<br/>";
                    text = text + getString(R.string.length) + " D = " + String.valueOf(lengthD) + " " + unitsofD + "<br/>";
                    text = text + getString(R.string.distance) + " v_r = " + String.valueOf(distanceVr) + " " + unitsofD + "<br/>";
                    text = text + getString(R.string.distance) + " v_d = " + String.valueOf(distanceVd) + " " + unitsofD + "<br/>";
                    text = text + getString(R.string.length) + " H = " + String.valueOf(lengthH) + " " + unitsofD + "<br/>";
                    text = text + getString(R.string.distance) + " w = " + String.valueOf(distanceW) + " " + unitsofD + "<br/>";
                    text = text + getString(R.string.wire_diameter) + ": dw = " + String.valueOf(wireDiameter) + " " + unitsofD + "<br/>";
                    text = text + "<p>" + getString(R.string.estimated_gain_of_antenna) + ": Ga = " + String.valueOf(gain) + getString(R.string.dbi) + "<br/>";
                    text = text + getString(R.string.bandwidth) + " (SWR < 2): ΔF = " + String.valueOf(bandwidth) + " " + getString(R.string.mhz) + "<br/>";
                    text = text + getString(R.string.length_of_wire) + ": lw = " + String.valueOf(fQuadWireLength) + " " + unitsofD + "</p>";
                    image = "<img src=\"three_quad.png\">";
                    break;

                case 11: //Quadroellips
                    // The variant picks the column of both the band-label array and the dimension
                    // table.
                    quad_variant = getArguments().getInt("Variant");
                    textPart1 = "<h1>" + getResources().getString(R.string.app_name) + " - " + getResources().getString(R.string.quadroellips_title) + "</h1><br/>";
                    // This page has no frequency input, so the header is only the title, and the
                    // working band is printed as the first line of the results.
                    str = getResources().getStringArray(R.array.quadroellipse_frequencies);
                    text = "<p>" + getResources().getString(R.string.working_band) + ": " + str[quad_variant] + "<hr/>";
                    arrayName = getResources().getStringArray(R.array.quadroellipse_dimensiones);
                    // Exactly sixteen rows are read. Each row is split on ";": field 0 is the
                    // printed name, and field variant+1 is that variant's value in millimetres.
                    // For example, a row "A;120;95" with variant 1 gives 95 mm.
                    for (int i = 0; i < 16; i++) {
                        sval = arrayName[i].split(";");
                        // A non-numeric field throws NumberFormatException, and a short row throws
                        // an index exception; either is caught by the outer handler.
                        double dval = (Double.valueOf(sval[quad_variant + 1])) / fSizeMultiplier;
                        dval = new BigDecimal(dval).setScale(precision, RoundingMode.HALF_UP).doubleValue();
                        text = text + sval[0] + "=" + String.valueOf(dval) + " " + unitsofD + "<hr/>";
                    }
                    text = text + "</p>";
                    image = "<img src=\"quadro_ellips1.png\"><img src=\"quadro_ellips2.png\">";
                    break;

                default:
                    // With no matching page, both text parts stay empty and no image is requested.
                    image = "";
            }
            // Only the header and the results go into the share text, never the image tags. No tag
            // handler is passed, so no <hr/> lines are drawn in this copy.
            shareText = android.text.Html.fromHtml("<body>" + textPart1 + "<br/>" + text + "</body").toString();

            // One handler instance serves one rendering, so each <hr/> open and close pair is
            // handled within that single fromHtml call.
            HtmlTagHandler tagHandler = new HtmlTagHandler();
            if (withDetails) {
                // In the wide-screen layout the image tags are omitted and no ImageGetter is
                // given, so only text is rendered.
                textView1.setText(HtmlCompat.fromHtml("<body>" + textPart1 + "<br/>" + text + "</body", HtmlCompat.FROM_HTML_MODE_LEGACY, null, tagHandler));
            }
            else
            {
                // The image HTML sits between the header and the results, and each of its src
                // names is resolved by ImageGetter.
                textView1.setText(HtmlCompat.fromHtml("<body>" + textPart1 + "<br/>" + image + "<br/>" + text + "</body", HtmlCompat.FROM_HTML_MODE_LEGACY, new ImageGetter(), tagHandler));
            }

        } catch (Exception ex) {
        }
    }

    /**
     * Maps each src name used by the page branches to a drawable resource. The names must match
     * the strings in the image tags exactly, since the comparison is case-sensitive equals.
     */
    private class ImageGetter implements Html.ImageGetter {

        @Override
        public Drawable getDrawable(String source) {
            // Any src name not listed below returns null without loading a resource.
            int id;
            if (source.equals("cantenna.jpg")) {
                id = R.drawable.cantenna;
            } else if (source.equals("biquad.jpg")) {
                id = R.drawable.biquad;
            } else if (source.equals("biquad2.png")) {
                id = R.drawable.biquad2;
            } else if (source.equals("helix.jpg")) {
                id = R.drawable.helix;
            } else if (source.equals("long_yagi.jpg")) {
                id = R.drawable.long_yagi;
            } else if (source.equals("double_biquad.jpg")) {
                id = R.drawable.double_biquad;
            } else if (source.equals("coco.jpg")) {
                id = R.drawable.coco;
            } else if (source.equals("biloop.jpg")) {
                id = R.drawable.biloop;
            } else if (source.equals("puska.png")) {
                id = R.drawable.pushka_kreosan_shema;
            } else if (source.equals("three_quad.png")) {
                id = R.drawable.three_quad;
            } else if (source.equals("quadro_ellips1.png")) {
                id = R.drawable.quadro_ellips1;
            } else if (source.equals("quadro_ellips2.png")) {
                id = R.drawable.quadro_ellips2;
            } else {
                return null;
            }

            // getResources() here is the enclosing fragment's, because this is an inner class that
            // is only usable while the fragment is attached.
            Drawable d = getResources().getDrawable(id);
            // A new drawable has empty bounds and would render at zero size, so it is given its
            // intrinsic pixel size.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

            return d;
        }
    }

    /**
     * Draws a horizontal rule across the whole canvas width in place of the placeholder text that
     * HtmlTagHandler inserts.
     */
    public class HrSpan extends ReplacementSpan {
        /**
         * A width of 0 means the placeholder characters take no horizontal space, and the line is
         * drawn over them rather than beside them.
         */
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end,
                           Paint.FontMetricsInt fm) {
            return 0;
        }

        /**
         * Draws an 8-pixel stroke from x = 0 to the full canvas width, ignoring x and the text,
         * halfway between the line's top and bottom.
         */
        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(8);
            // top + bottom is divided as an int before widening, so an odd sum drops the half
            // pixel. For example, 10 and 41 give 25, not 25.5.
            float middle = (top + bottom) / 2;
            canvas.drawLine(0, middle, canvas.getWidth(), middle, paint);
        }
    }

    /**
     * Html calls this handler for tags it does not handle itself, once when a tag opens and once
     * when it closes. Only hr is acted on.
     */
    public class HtmlTagHandler implements Html.TagHandler {

        /**
         * On the opening tag, three characters are appended; on the closing tag, the span is set
         * over the last three characters. This relies on nothing being appended between the two
         * calls, which holds for the empty <hr/> tag.
         */
        private void handleHrTag(boolean opening, Editable output) {
            if (opening) {
                // Newline, dash and newline put the rule on its own line, and the dash is a
                // visible placeholder for HrSpan to replace. For example, at length 40 this grows
                // the text to 43.
                output.insert(output.length(), "\n" + "-" + "\n");
            } else {
                // Continuing that example, the span covers characters 40 to 43, exactly the
                // inserted newline, dash and newline.
                output.setSpan(new HrSpan(), output.length() - 3, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        /**
         * Tag names other than hr pass through with no effect on the output.
         */
        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (tag.equals("hr")) {
                handleHrTag(opening, output);
            } 
        }
    }

}
