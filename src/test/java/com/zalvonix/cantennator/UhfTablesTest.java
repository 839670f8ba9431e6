/*
 * Checks each UHF table screen by reading only its first and last cells, before and after choosing
 * the second band. This covers both ends of each fill in two bands. setUp calls start() before
 * every test. The bidiamond test turns inches on first, so its cells must come out converted.
 */
package com.zalvonix.cantennator;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

/**
 * Each UHF table fills its cells from the chosen band's values, in the chosen unit.
 */
public class UhfTablesTest extends AppTestBase {

    @Before
    public void setUp() {
        start();
    }

    private String cell(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * expected holds four strings: the first and last cell for the default band, then the first
     * and last after choosing spinner item 1.
     */
    private void assertBands(int screen, int spinner, int first, int last, String... expected) {
        open(screen);
        assertEquals(expected[0], cell(first));
        assertEquals(expected[1], cell(last));
        select(spinner, 1);
        assertEquals(expected[2], cell(first));
        assertEquals(expected[3], cell(last));
    }

    @Test
    public void uhfYagi() {
        // 289 mm prints without a decimal, while other cells keep one.
        assertBands(14, R.id.spinner131, R.id.textView_uhf_yagi_1, R.id.textView_uhf_yagi_9,
                "272.5 mm", "375.4 mm", "209.4 mm", "289 mm");
    }

    @Test
    public void uhfBiquad() {
        // 443.5 mm equals the Harchenko report's W = 443.5139 mm at 535 MHz shown to one decimal.
        // 341.4 mm equals the Quadroellipse W for its second band.
        assertBands(15, R.id.spinner101, R.id.textView_uhf_biquad_1, R.id.textView_uhf_biquad_6,
                "443.5 mm", "575.1 mm", "341.4 mm", "442.7 mm");
    }

    @Test
    public void uhfBidiamond() {
        setting(MainActivity.INCHES_ITEM, true);
        assertBands(16, R.id.spinner121, R.id.textView_uhf_bidiamond_1, R.id.textView_uhf_bidiamond_6,
                "6.248031 inch", "22.64173 inch", "4.807087 inch", "17.42913 inch");
    }
}
