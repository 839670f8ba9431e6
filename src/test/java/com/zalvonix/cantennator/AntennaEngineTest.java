/*
 * Checks AntennaMath, NumberFormatter and AntennaReport directly, with no screen: the gauge
 * formula at the table ends, how lengths follow PreferenceHelper.scale, the exact out-of-range
 * alert text and the cantenna diameter limits.
 */
package com.zalvonix.cantennator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.antenna.html.AntennaReport;
import app.antenna.html.NumberFormatter;
import app.consent.PreferenceHelper;
import util.AntennaMath;

/**
 * The rules the reports rest on: the AWG table and its ends, unit conversion and range alerts.
 */
@RunWith(RobolectricTestRunner.class)
public class AntennaEngineTest {
    private static final String ALERT = "The frequency is out of the range of this calculator";

    /**
     * Scale is static and is read when a length is formatted, so it is set before the report is
     * built and reset after every test.
     */
    private AntennaReport report(double scale) {
        PreferenceHelper.scale = scale;
        return new AntennaReport(RuntimeEnvironment.getApplication());
    }

    @After
    public void resetScale() {
        PreferenceHelper.scale = 1.0;
    }

    @Test
    public void awgTableEnds() {
        assertEquals(36, AntennaMath.toIndex(0.127));
        // For 0.08 mm, ln(0.08/0.127)/ln 92 ≈ −0.102, times 39 ≈ −3.99, so 36 + 3.99 rounds to 40,
        // the thin end.
        assertEquals(40, AntennaMath.toIndex(0.08));
        // For 14.73 mm, ln(115.98)/ln 92 ≈ 1.051, times 39 ≈ 41.0, so 36 − 41 rounds to −5, the
        // 6/0 end.
        assertEquals(-5, AntennaMath.toIndex(14.73));
        assertEquals("40", NumberFormatter.formatAwg(40));
        assertEquals("1/0", NumberFormatter.formatAwg(0));
        assertEquals("6/0", NumberFormatter.formatAwg(-5));
        assertNull(NumberFormatter.formatAwg(41));
        assertNull(NumberFormatter.formatAwg(-6));
        assertEquals(2.0, AntennaMath.computeRoot(2.0), 0.0);
        // 0.05 mm gives 36 + 8.04, which rounds to 44, above AWG_MAX; 17 mm gives 36 − 42.23,
        // which rounds to −6, below AWG_MIN; both return −1.
        assertTrue(AntennaMath.computeRoot(0.05) < 0);
        assertTrue(AntennaMath.computeRoot(17.0) < 0);
    }

    @Test
    public void lengthsFollowTheChosenUnit() {
        AntennaReport mm = report(1.0);
        assertEquals("25.4 mm", new NumberFormatter(7, RuntimeEnvironment.getApplication()).formatValue(25.4));
        assertTrue(mm.buildCoaxReport(2400, 0).contains("λ = 124.9135 mm"));
        AntennaReport inch = report(25.4);
        // At scale 25.4, 25.4 mm becomes exactly 1, and stripTrailingZeros prints it as "1".
        assertEquals("1 inch", new NumberFormatter(7, RuntimeEnvironment.getApplication()).formatValue(25.4));
        assertTrue(inch.buildCoaxReport(2400, 0).contains("λ = 4.917855 inch"));
        // toPlainString keeps 2400 from printing as 2.4E+3 after the trailing zeros are stripped.
        assertEquals("2400", NumberFormatter.format(2400.0));
        assertEquals(2.5, NumberFormatter.toDisplayUnits(63.5).doubleValue(), 1e-12);
    }

    @Test
    public void frequenciesOutOfRangeGiveTheAlert() {
        AntennaReport r = report(1.0);
        // wire diameters past the gauge table
        assertEquals(ALERT, r.buildHelixReport(80, 0.24, 10));
        assertEquals(ALERT, r.buildDoubleBiquadReport(20));
        assertEquals(ALERT, r.buildBiloopReport(100000));
        assertEquals(ALERT, r.buildHarchenkoReport(50000, 50));
        assertEquals(ALERT, r.buildCloverleafReport(100, 0));
        assertEquals(ALERT, r.buildFlexReport(699.9));
        // 700 is accepted while 699.9 gives the alert, so the lower limit lies between them.
        assertTrue(r.buildFlexReport(700).contains("dw = 3.57 mm"));
    }

    @Test
    public void cantennaChecksTheCanDiameter() {
        AntennaReport r = report(1.0);
        String small = r.buildCantennaReport(2400, 60);
        assertTrue(small, small.startsWith("The can diameter is too small for this frequency<br/>"));
        assertTrue(small, small.endsWith("74 mm\u202696 mm"));
        assertTrue(r.buildCantennaReport(2400, 120).startsWith("The can diameter is too big for this frequency"));
    }
}
