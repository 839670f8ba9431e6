/*
 * Drives each calculator screen by its index through the shared test base. Each test opens a
 * screen, fills its fields and spinners, presses its button, then checks the report text for the
 * expected fragments. setUp calls start() before every test. Screens 0–13 produce a report page.
 * Screen 18 writes its results into its own fields instead. Bad input shows a toast, and an
 * out-of-range frequency gives an alert text.
 */
package com.zalvonix.cantennator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Each calculator's button opens ActivityResult with its report, computed from the entered values.
 */
public class ReportPagesTest extends AppTestBase {

    @Before
    public void setUp() {
        start();
    }

    /**
     * Checks each fragment by plain substring match, so extra lines or a changed layout don't fail
     * the test. The failure message joins the report's lines with " | " so the whole report reads
     * on one line.
     */
    private void assertShows(String report, String... parts) {
        for (String part : parts) {
            assertTrue("missing " + part + " in " + report.replace("\n", " | "), report.contains(part));
        }
    }

    @Test
    public void cantenna() {
        open(0);
        select(R.id.spinner1, 1);
        // Choosing spinner item 1 fills the frequency and diameter fields with preset values. Item
        // 0 is chosen again before the frequency is typed.
        assertEquals("2412", ((EditText) activity.findViewById(R.id.editText1)).getText().toString());
        assertEquals("90", ((EditText) activity.findViewById(R.id.editText2)).getText().toString());
        select(R.id.spinner1, 0);
        type(R.id.editText1, "2400");
        // λ is the free-space wavelength: 299792.458 / 2400 MHz gives 124.9135 mm. The same value
        // recurs in every test at 2400 MHz.
        assertShows(calculate(R.id.button1), "Cantenna", "λ = 124.9135 mm", "1952.2 MHz", "Length of the can");
    }

    @Test
    public void harchenko() {
        open(1);
        type(R.id.editText21, "535");
        select(R.id.spinner22, 1);
        assertShows(calculate(R.id.button21), "BiQuad (Harchenko)", "= 75 Ohm", "W = 443.5139 mm");
    }

    @Test
    public void doubleBiquad() {
        open(2);
        type(R.id.editText51, "2400");
        // The wires bend at 40 degrees.
        assertShows(calculate(R.id.button51), "Double biquad", "λ = 124.9135 mm", "offset = 11.24222 mm",
                "l_01 = 29.87501 mm", "lw = 489.7061 mm");
    }

    @Test
    public void helix() {
        open(3);
        type(R.id.editText41, "2400");
        type(R.id.editText42, "10");
        assertShows(calculate(R.id.button41), "Helix", "N = 10", "λ = 124.9135 mm", "s = 0.24 λ");
        SeekBar slider = activity.findViewById(R.id.seekBar);
        // Moving the slider changes the spacing the report uses, from 0.24 λ by default to 0.255 λ
        // at progress 250.
        slider.setProgress(250);
        assertShows(calculate(R.id.button41), "s = 0.255 λ");
        // Leaving for screen 0 and coming back must keep the slider at 250, and the report must
        // still use 0.255 λ.
        open(0);
        open(3);
        assertEquals(250, ((SeekBar) activity.findViewById(R.id.seekBar)).getProgress());
        assertShows(calculate(R.id.button41), "s = 0.255 λ");
    }

    @Test
    public void udaYagi() {
        open(4);
        type(R.id.editText31, "535");
        type(R.id.editText32, "5");
        type(R.id.editText33, "4");
        type(R.id.editText34, "20");
        select(R.id.spinner03, 2);
        assertShows(calculate(R.id.button31), "UDA-Yagi", "n = 5", "Reflector length R : 272.5365 mm");
        // Elements thinner than the table's first row (0.001 λ) take that row.
        type(R.id.editText31, "100");
        // At 100 MHz λ is about 2998 mm, so 2 mm is about 0.00067 λ, below the first row.
        type(R.id.editText33, "2");
        assertShows(calculate(R.id.button31), "Director length D1: 1367.135 mm");
    }

    @Test
    public void yagi3() {
        open(5);
        type(R.id.editText111, "2400");
        assertShows(calculate(R.id.button111), "Yagi, 3 elements", "λ = 124.9135 mm");
    }

    @Test
    public void coaxialCollinear() {
        open(6);
        type(R.id.editText61, "2400");
        select(R.id.spinner62, 2);
        assertShows(calculate(R.id.button61), "Coaxial collinear", "PTFE", "E = 43.71973 mm");
    }

    @Test
    public void biLoop() {
        open(7);
        type(R.id.editText71, "2400");
        assertShows(calculate(R.id.button71), "Bi-loop", "C = 116.1696 mm");
    }

    @Test
    public void gun() {
        open(8);
        type(R.id.editText81, "2400");
        assertShows(calculate(R.id.button81), "Gun", "λ = 124.9135 mm");
    }

    @Test
    public void tripleQuad() {
        open(9);
        type(R.id.editText91, "2400");
        select(R.id.spinner91, 1);
        assertShows(calculate(R.id.button91), "Triple quad", "2: thin wire", "R = 33.42036 mm");
    }

    @Test
    public void flex() {
        open(10);
        type(R.id.editText_flex_freq, "1500");
        // At 1500 MHz the outline is scaled by 0.97; p4 is the outline's first point, half of l1.
        assertShows(calculate(R.id.button_flex), "Flex", "l1 = 26.51309 mm", "p4[x; y] = [13.25654 mm; 169.681 mm]");
    }

    @Test
    public void quadroellipse() {
        open(11);
        select(R.id.spinner121, 1);
        assertShows(calculate(R.id.button121), "Quadroellipse", "600–790 MHz", "W=341.4 mm", "dw=4.3 mm (6 AWG#)");
    }

    @Test
    public void horn() {
        open(12);
        type(R.id.editText_horn_freq, "2400");
        type(R.id.editText_horn_gain, "15");
        assertShows(calculate(R.id.button_horn), "Horn", "G = 15.0 dBi", "a × b × c = 93.68514 mm");
    }

    @Test
    public void cloverleaf() {
        open(13);
        type(R.id.editText_cloverleaf_freq, "2400");
        select(R.id.spinner_cloverleaf1, 1);
        assertShows(calculate(R.id.button_cloverleaf), "Cloverleaf", "N = 4", "α = 90°");
    }

    @Test
    public void cableLossFillsItsFields() {
        open(18);
        type(R.id.editText_freq, "100");
        type(R.id.editText_vswr, "1");
        type(R.id.editText_coax_length, "10");
        // With VSWR 1 the reflection coefficient is 0, so the mismatch loss shows 0.0. The cable's
        // own loss over the typed length still keeps the sum above zero. No report text is
        // expected here, only the filled fields.
        assertNull(calculate(R.id.button_coax));
        assertEquals("0.0", ((EditText) activity.findViewById(R.id.editText_loss_mismatch)).getText().toString());
        assertTrue(Double.parseDouble(((EditText) activity.findViewById(R.id.editText_loss_sum)).getText().toString()) > 0);
    }

    @Test
    public void badInputsShowTheirMessages() {
        open(1);
        type(R.id.editText21, "0");
        assertNull(calculate(R.id.button21));
        // Each check reads the newest toast, so each bad value is checked right after its own
        // calculate.
        assertEquals("f = 0!", ShadowToast.getTextOfLatestToast());
        type(R.id.editText21, "abc");
        assertNull(calculate(R.id.button21));
        assertEquals("Please enter valid numbers", ShadowToast.getTextOfLatestToast());
        open(4);
        type(R.id.editText31, "535");
        type(R.id.editText32, "23");
        assertNull(calculate(R.id.button31));
        // 23 elements is rejected, and the toast gives the allowed bounds for N.
        assertEquals("2 < N < 23!", ShadowToast.getTextOfLatestToast());
        open(9);
        type(R.id.editText91, "0");
        assertNull(calculate(R.id.button91));
        assertEquals("f = 0!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void outOfRangeShowsTheAlert() {
        open(10);
        type(R.id.editText_flex_freq, "5000");
        // 5000 MHz is outside this calculator's range, so calculate yields the alert text instead
        // of a report.
        assertEquals("The frequency is out of the range of this calculator", calculate(R.id.button_flex));
    }

    @Test
    public void inchesShowLengthsInInches() {
        setting(MainActivity.INCHES_ITEM, true);
        open(0);
        type(R.id.editText1, "2400");
        type(R.id.editText2, "3.543307");
        // With inches on, the typed diameter 3.543307 inch equals the 90 mm preset. λ becomes
        // 124.9135 / 25.4 = 4.917855 inch, while the value in MHz stays 1952.2 as in millimetres.
        assertShows(calculate(R.id.button1), "λ = 4.917855 inch", "D = 3.543307 inch", "1952.2 MHz");
    }
}
