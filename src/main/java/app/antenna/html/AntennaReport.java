/*
 * Turns antenna design inputs into HTML result pages. Each build method clears the two shared
 * StringBuilders, writes the input parameters into the header one, derives dimensions from the
 * wavelength, and writes labelled values into the body one. Labels come from Android string
 * resources through getString and the appender helpers, and numbers mostly pass through the
 * NumberFormatter held in formatter. A completed page joins header and body inside a body tag with
 * an <hr/> between them. An out-of-range or failed calculation instead returns just a warning
 * text, without the header. In the callback role the same four Object fields hold other types, and
 * only onSuccess and onFailure read them.
 */
package app.antenna.html;

import android.content.Context;
import android.net.Uri;

import com.zalvonix.cantennator.R;

import format.DoubleAppender;
import text.ParamAppender;
import util.AntennaMath;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;

/**
 * Builds the HTML result pages of the antenna calculators.
 * The second constructor reuses the fields to forward parsed gmsg parameters to a {@link ResponseHandler}.
 * Wavelengths are computed as 299792.458 / f, which gives millimetres for f in MHz.
 */
public final class AntennaReport implements ResultCallback {
    /**
     * Holds the NumberFormatter in the report role, or the html String in the callback role; every
     * build method casts it to NumberFormatter without checking.
     */
    public final Object formatter;
    /**
     * Holds the header StringBuilder in the report role, or the Uri that onFailure writes into its
     * log line.
     */
    public final Object headerBuilder;
    /**
     * Holds the body StringBuilder in the report role, or the ResponseHandler that onSuccess
     * calls.
     */
    public final Object bodyBuilder;
    /**
     * Holds the Android Context used for resources in the report role, or the url List handed to
     * the handler in the callback role; getString casts it to Context.
     */
    public final Object context;
    /** The bend angle of the biquad loops: 40 degrees in radians. */
    private static final double BEND_ANGLE = 0.6981317007977318;

    /**
     * Builds a Horn report.
     * @param mode impedance selector: positive for 75 Ohm, otherwise 50 Ohm
     * @param fMhz frequency in MHz
     * @param gain gain in dBi
     * @return formatted report as HTML string
     */
    public final String buildHornReport(int mode, double fMhz, double gain) {
        // The casts assume the report constructor, so on an instance built by the callback
        // constructor every build method throws ClassCastException here.
        final NumberFormatter fmt = (NumberFormatter) formatter;
        final StringBuilder header = (StringBuilder) headerBuilder;
        final StringBuilder body = (StringBuilder) bodyBuilder;
        // Both builders are shared by all build methods and cleared at their start, so one
        // instance builds one report at a time; the returned String is a separate object that
        // later calls do not change.
        header.setLength(0);
        body.setLength(0);
        // Any positive mode selects 75 Ohm, and zero or negative falls back to 50 Ohm; the value
        // also feeds the pin height formula, not just the header.
        final double zOhm = mode > 0 ? 75.0 : 50.0;

        ParamAppender.append(header, "<h1>", this, R.string.app_name, " - ");
        ResourceTextAppender.append(this, R.string.horn_title, header, "</h1><br/>");
        ResourceTextAppender.append(this, R.string.working_frequency, header, ": f = ");
        ParamAppender.append(header.append(fMhz), " ", this, R.string.mhz, "<br/>");
        ResourceTextAppender.append(this, R.string.input_impedance, header, ": Z<sub>0</sub> = ");
        ParamAppender.append(header.append(zOhm), " ", this, R.string.ohm, "<br/>");
        ResourceTextAppender.append(this, R.string.antenna_gain, header, ": G = ");
        header.append(gain).append(" ").append(getString(R.string.dbi));

        // At 2400 MHz lambda is about 124.91 mm, and every horn dimension below scales from it.
        final double lambda = 299792.458 / fMhz;
        // The band edges reduce to 1.25 f and 0.75 f / 0.9, about 0.833 f, so 2400 MHz gives
        // roughly 2000 to 3000 MHz.
        final double fHighMhz = 299792.458 / (lambda * 0.6 / 0.75);
        final double fLowMhz = 299792.458 / (0.9 * lambda / 0.75);
        // The waveguide is 0.75 lambda wide and half that high, so at 2400 MHz a is about 93.7 mm
        // and b about 46.8 mm.
        final double aMm = 0.75 * lambda;
        final double bMm = aMm / 2.0;
        // The gain in dBi is rescaled before it becomes a power of ten for the aperture area; 14
        // dBi gives (14 - 2) / 9.5, about 1.263.
        final double gPrime = (gain - 2.0) / 9.5;

        double[] result;
        try {
            // Aperture B follows from the rescaled gain and lambda squared, and aperture A is
            // fixed at 1.5 times B, so the aperture ratio never depends on the inputs.
            final double apertureB = Math.sqrt(Math.pow(10.0, gPrime) * lambda * lambda / (2.0 * Math.PI) / 1.5);
            final double apertureA = 1.5 * apertureB;
            // x1 and x3 are how far each aperture side exceeds the waveguide side; they go
            // negative when the gain is too low for the aperture to outgrow the guide.
            final double x1 = apertureB - bMm;
            final double x3 = apertureA - aMm;
            // The horn length is the larger of the two flare requirements, one per aperture side,
            // so a single length R serves both flares.
            final double hMm = Math.max(apertureB * x1 / (lambda * 2.0), apertureA * x3 / (3.0 * lambda));
            final double halfX3 = x3 / 2.0;
            final double hSquared = hMm * hMm;
            // D2 and D1 are slanted side lengths, each the hypotenuse of half the flare in its
            // direction and the horn length R.
            final double l1Mm = Math.sqrt(halfX3 * halfX3 + hSquared);
            final double halfX1 = x1 / 2.0;
            final double l2Mm = Math.sqrt(halfX1 * halfX1 + hSquared);
            // Because a is always 0.75 lambda, lambda / (2a) is 2/3, so the guide wavelength is
            // always about 1.342 lambda, whatever the frequency.
            final double lambdaG = lambda / Math.sqrt(1.0 - Math.pow(lambda / (aMm * 2.0), 2.0));
            final double kapMm = 2.0 * Math.PI / lambda;
            // Pin height comes from Z0, the guide cross-section and the guide wavelength through
            // acos, then scaled up by 5 percent; if the acos argument leaves [-1, 1], Math.acos
            // returns NaN rather than throwing.
            final double rMm = 1.0 / kapMm * Math.acos(1.0 - Math.sqrt(zOhm * aMm * bMm * kapMm / (120.0 * lambdaG))) * 1.05;
            final double lambdaRatio = lambda / aMm;
            // The array order is the contract with the reading code below, so the index comments
            // and the result[i] reads must change together.
            result = new double[] {
                    lambda,        // 0
                    lambdaG,       // 1: waveguide wavelength
                    67.0 * lambda / apertureA,  // 2: vertical lobe width
                    51.0 * lambda / apertureB,  // 3: horizontal lobe width
                    aMm,           // 4
                    bMm,           // 5
                    hMm,           // 6: horn length R
                    l2Mm,          // 7: horn length D1
                    l1Mm,          // 8: horn length D2
                    0.25 * lambdaG * 0.6,  // 9: pin to rear wall
                    4.6 / kapMm * Math.sqrt(lambdaRatio * lambdaRatio - 1.0),  // 10: pin to horn throat
                    rMm,           // 11: pin height
                    apertureA,     // 12
                    apertureB,     // 13
                    fLowMhz,       // 14
                    fHighMhz       // 15
            };
        } catch (Exception ex) {
            // The catch replaces the whole result with AntennaMath.EMPTY, and the reading code
            // below only inspects element 0 of it.
            result = AntennaMath.EMPTY;
        }

        final double lambdaOut = result[0];
        // A computed result starts with lambda, which is positive for a positive frequency, so
        // only a negative first element takes the warning path; that early return leaves out the
        // header and the body wrapper.
        if (lambdaOut < 0.0) {
            body.append(getString(R.string.warning));
            return body.toString();
        }
        final double lambdaG = result[1];
        // Lobe widths and the lower band edge are rounded up with ceil, while the upper edge uses
        // round; they are appended as raw doubles, so they print with a trailing .0.
        final double hwAngleVertical = Math.ceil(result[2]);
        final double hwAngleHorizontal = Math.ceil(result[3]);
        final double waveguideA = result[4];
        final double waveguideB = result[5];
        final double hornR = result[6];
        final double hornD1 = result[7];
        final double hornD2 = result[8];
        final double pinRear = result[9];
        final double pinThroat = result[10];
        final double pinHeight = result[11];
        final double apertureA = result[12];
        final double apertureB = result[13];
        final double fLow = Math.ceil(result[14]);
        final double fHigh = Math.round(result[15]);

        ResourceTextAppender.append(this, R.string.length_of_wave, body, ": \u03bb = ");
        DoubleAppender.append(fmt, lambdaOut, body, "<hr/>");
        ResourceTextAppender.append(this, R.string.major_lobe_H, body, ": H \u0394\u03a6 = ");
        body.append(hwAngleHorizontal).append("\u00b0").append("<br/>");
        ResourceTextAppender.append(this, R.string.major_lobe_V, body, ": V \u0394\u03a6 = ");
        body.append(hwAngleVertical).append("\u00b0").append("<br/>");
        ResourceTextAppender.append(this, R.string.waveguide_bandwidth, body, ": \u0394F = ");
        ResourceTextAppender.append(this, R.string.mhz, body.append(fLow).append(" - ").append(fHigh).append(" "), "<br>");
        ResourceTextAppender.append(this, R.string.waveguide_wavelength, body, ": \u03bbg = ");
        DoubleAppender.append(fmt, lambdaG, body, "<hr/>");
        ResourceTextAppender.append(this, R.string.waveguide_dimensions, body, ": a \u00d7 b \u00d7 c = ");
        DoubleAppender.append(fmt, waveguideA, body, "\u00d7");
        DoubleAppender.append(fmt, waveguideB, body, "\u00d7");
        // The third waveguide dimension c is the sum of the two pin distances, so it always equals
        // l1 + l2 printed further down.
        body.append(fmt.formatValue(pinRear + pinThroat)).append("<br/>");
        ResourceTextAppender.append(this, R.string.horn_aperture_dimensions, body, ": \u0410\u0440 \u00d7 \u0412\u0440 = ");
        DoubleAppender.append(fmt, apertureA, body, "\u00d7");
        DoubleAppender.append(fmt, apertureB, body, "<br/>");
        ResourceTextAppender.append(this, R.string.horn_length_r, body, ": R = ");
        DoubleAppender.append(fmt, hornR, body, "<br/>");
        ResourceTextAppender.append(this, R.string.horn_length_d1, body, ": D1 = ");
        DoubleAppender.append(fmt, hornD1, body, "<br/>");
        ResourceTextAppender.append(this, R.string.horn_length_d2, body, ": D2 = ");
        DoubleAppender.append(fmt, hornD2, body, "<hr/>");
        ResourceTextAppender.append(this, R.string.pin_height, body, ": h = ");
        DoubleAppender.append(fmt, pinHeight, body, "<br/>");
        ResourceTextAppender.append(this, R.string.pin_rear_wall_distance, body, ": l1 = ");
        DoubleAppender.append(fmt, pinRear, body, "<br/>");
        ResourceTextAppender.append(this, R.string.pin_horn_throat_distance, body, ": l2 = ");
        body.append(fmt.formatValue(pinThroat));
        return "<body>" + header +
                "<hr/>" + body +
                "</body";
    }

    /**
     * Builds a Double Biquad report.
     * @param fMhz frequency in MHz
     * @return formatted report as HTML string
     */
    public final String buildDoubleBiquadReport(double fMhz) {
        final NumberFormatter fmt = (NumberFormatter) formatter;
        final StringBuilder header = (StringBuilder) headerBuilder;
        final StringBuilder body = (StringBuilder) bodyBuilder;
        header.setLength(0);
        body.setLength(0);

        ParamAppender.append(header, "<h1>", this, R.string.app_name, " - ");
        ResourceTextAppender.append(this, R.string.double_biquad_title, header, "</h1>");
        ResourceTextAppender.append(this, R.string.working_frequency, header, ": f = ");
        header.append(fMhz).append(" ").append(getString(R.string.mhz));

        final double lambda = 299792.458 / fMhz;
        // A negative result from AntennaMath.computeRoot counts as out of range: the geometry is
        // skipped and the page becomes the alert.
        final double wireDiameter = AntennaMath.computeRoot(0.013049027404152 * lambda);
        double[] answer;
        if (wireDiameter < 0.0) {
            answer = AntennaMath.EMPTY;
        } else {
            // The AWG index is kept in the last array slot as a double and cast back to int when
            // the page is written.
            final int index = AntennaMath.toIndex(wireDiameter);
            // Offset, reflector lips, reflector width Rw and height Rh are plain multiples of
            // lambda; at 2400 MHz the offset is about 11.2 mm and the reflector about 274.8 by
            // 131.3 mm.
            final double offsetMm = 0.09 * lambda;
            final double lipsMm = 0.228367 * lambda;
            final double rwMm = 2.2002 * lambda;
            final double rhMm = 1.051056 * lambda;
            // The printed outer width w is widthMm minus one wire diameter, and h is a quarter of
            // widthMm.
            final double widthMm = 1.4 * lambda;
            final double gapMm = 0.01631128425519 * lambda;
            final double quarterWidth = widthMm / 4.0;
            final double halfWire = wireDiameter / 2.0;
            // halfWire + halfWire equals wireDiameter, so the bend diameter equals the wire
            // diameter, and the arc below is pi times it times 80 / 180; a 1.5 mm wire gives an
            // arc of about 2.09 mm.
            final double bendDiameter = halfWire + halfWire;
            final double arcLength = Math.PI * bendDiameter * 80.0 / 180.0;
            final double eighthWidth = widthMm / 8.0;
            // pow is the squared vertical run of segment 0-1: one eighth of the width less two
            // bend offsets, each sin(BEND_ANGLE) times the bend diameter.
            final double pow = Math.pow(eighthWidth - Math.sin(BEND_ANGLE) * bendDiameter - Math.sin(BEND_ANGLE) * bendDiameter, 2.0);
            // halfSpan is half of a quarter width less one wire diameter; doubled, it is printed
            // as G1, and x1 and x2 both start from it.
            final double halfSpan = quarterWidth / 2.0 - halfWire - halfWire;
            final double x1 = Math.cos(BEND_ANGLE) * bendDiameter + halfSpan;
            final double halfGap = gapMm / 2.0;
            // l01, l12 and l23 are the straight runs between bend points, each the hypotenuse of
            // its x and y runs, with every end shifted by cos or sin of BEND_ANGLE times the bend
            // diameter.
            final double l01 = Math.sqrt(Math.pow(x1 - (halfGap + halfWire + wireDiameter - Math.cos(BEND_ANGLE) * bendDiameter), 2.0) + pow);
            final double y1 = Math.sin(BEND_ANGLE) * bendDiameter + eighthWidth;
            // tripleWidth / 8 is the y of the middle bend row, and tripleWidth / 4 is printed as
            // G3.
            final double tripleWidth = widthMm * 3.0;
            final double y2 = tripleWidth / 8.0;
            final double pow1 = Math.pow(y1 - (y2 - Math.sin(BEND_ANGLE) * bendDiameter), 2.0);
            final double x2 = Math.cos(BEND_ANGLE) * bendDiameter + halfSpan;
            final double x3 = -quarterWidth / 2.0 + halfWire + halfWire;
            final double l12 = Math.sqrt(Math.pow(x2 - (x3 - Math.cos(BEND_ANGLE) * bendDiameter), 2.0) + pow1);
            final double pow2 = Math.pow(Math.sin(BEND_ANGLE) * bendDiameter + y2
                    - (Math.sin(BEND_ANGLE) * bendDiameter + (widthMm / 2.0 - wireDiameter - halfWire)), 2.0);
            final double l23 = Math.sqrt(Math.pow(x3 - Math.cos(BEND_ANGLE) * bendDiameter - Math.sin(BEND_ANGLE) * -bendDiameter, 2.0) + pow2);
            // The per-segment lengths at indexes 10 to 12 each hold one arc plus one run, so
            // together they make exactly a quarter of the wire length at index 9, which counts
            // three arcs and three runs four times.
            answer = new double[] {
                    lambda,                     // 0
                    wireDiameter,               // 1: dw
                    offsetMm,                   // 2: offset
                    lipsMm,                     // 3: reflector lips
                    rwMm,                       // 4: Rw
                    rhMm,                       // 5: Rh
                    widthMm - wireDiameter,     // 6: w
                    quarterWidth,               // 7: h
                    gapMm,                      // 8: gap
                    (arcLength * 3.0 + l01 + l12 + l23) * 4.0,  // 9: wire length
                    arcLength + l01,            // 10: l01
                    arcLength + l12,            // 11: l12
                    arcLength + l23,            // 12: l23
                    (halfGap + wireDiameter + halfWire) * 2.0,  // 13: G0
                    halfSpan * 2.0,             // 14: G1
                    quarterWidth,               // 15: G2
                    tripleWidth / 4.0,          // 16: G3
                    widthMm - 2.0 * wireDiameter - wireDiameter,  // 17: G4
                    index                       // 18
            };
        }

        final double lambdaOut = answer[0];
        // Only the computeRoot rejection path can make the first element negative here, since
        // lambda itself is positive for a positive frequency.
        if (lambdaOut < 0.0) {
            body.append(getString(R.string.alert_out_frequency_range));
            return body.toString();
        }
        final double dw = answer[1];
        final double offset = answer[2];
        final double lips = answer[3];
        final double rw = answer[4];
        final double rh = answer[5];
        final double w = answer[6];
        final double h = answer[7];
        final double gap = answer[8];
        final double lw = answer[9];
        final double l01 = answer[10];
        final double l12 = answer[11];
        final double l23 = answer[12];
        final double g0 = answer[13];
        final double g1 = answer[14];
        final double g2 = answer[15];
        final double g3 = answer[16];
        final double g4 = answer[17];
        // The cast restores the int that NumberFormatter.formatAwg takes from the double stored in
        // the array.
        final String wire = NumberFormatter.formatAwg((int) answer[18]);

        ResourceTextAppender.append(this, R.string.length_of_wave, body, ": \u03bb = ");
        DoubleAppender.append(fmt, lambdaOut, body, "<hr/>");
        ResourceTextAppender.append(this, R.string.distance_to_reflector, body, ": offset = ");
        DoubleAppender.append(fmt, offset, body, "<br/>");
        ResourceTextAppender.append(this, R.string.length_of_double_biquad, body, ": w = ");
        DoubleAppender.append(fmt, w, body, "<br/>");
        ResourceTextAppender.append(this, R.string.width_of_double_biquad, body, ": h = ");
        DoubleAppender.append(fmt, h, body, "<br/>");
        ResourceTextAppender.append(this, R.string.width_of_reflector, body, ": Rw = ");
        DoubleAppender.append(fmt, rw, body, "<br/>");
        ResourceTextAppender.append(this, R.string.length_of_reflector, body, ": Rh = ");
        DoubleAppender.append(fmt, rh, body, "<br/>");
        ResourceTextAppender.append(this, R.string.reflector_lips_high, body, ": Rl = ");
        DoubleAppender.append(fmt, lips, body, "<hr/>");
        ResourceTextAppender.append(this, R.string.wire_diameter, body, ": dw = ");
        body.append(fmt.formatValue(dw));
        // formatAwg can return null, and then the AWG note is left out and only the millimetre
        // value shows.
        if (wire != null) {
            body.append(" (").append(wire).append(" AWG#)");
        }
        body.append("<br/>");
        ResourceTextAppender.append(this, R.string.length_of_wire_between_points, body, " 0-1: l_01 = ");
        DoubleAppender.append(fmt, l01, body, "<br/>");
        ResourceTextAppender.append(this, R.string.length_of_wire_between_points, body, " 1-2: l_12 = ");
        DoubleAppender.append(fmt, l12, body, "<br/>");
        ResourceTextAppender.append(this, R.string.length_of_wire_between_points, body, " 2-3: l_23 = ");
        DoubleAppender.append(fmt, l23, body, "<br/>");
        ResourceTextAppender.append(this, R.string.length_of_wire, body, ": lw = ");
        DoubleAppender.append(fmt, lw, body, "<br/>");
        ResourceTextAppender.append(this, R.string.gap, body, ": gap = ");
        DoubleAppender.append(fmt, gap, body, "<hr/>");
        ResourceTextAppender.append(this, R.string.distance_g, body, ": G0 = ");
        DoubleAppender.append(fmt, g0, body, "<br/>");
        ResourceTextAppender.append(this, R.string.distance_g, body, ": G1 = ");
        DoubleAppender.append(fmt, g1, body, "<br/>");
        ResourceTextAppender.append(this, R.string.distance_g, body, ": G2 = ");
        DoubleAppender.append(fmt, g2, body, "<br/>");
        ResourceTextAppender.append(this, R.string.distance_g, body, ": G3 = ");
        DoubleAppender.append(fmt, g3, body, "<br/>");
        ResourceTextAppender.append(this, R.string.distance_g, body, ": G4 = ");
        DoubleAppender.append(fmt, g4, body, "<br/>");
        ResourceTextAppender.append(this, R.string.diameter_g, body, ": GD = ");
        // GD is printed as the wire diameter itself, the same value as dw listed earlier.
        body.append(fmt.formatValue(dw));
        return "<body>" + header +
                "<hr/>" + body +
                "</body";
    }

    /**
     * Builds a Gun report.
     * @param fMhz frequency in MHz
     * @return formatted report as HTML string
     */
    public final String buildGunReport(double fMhz) {
        final NumberFormatter fmt = (NumberFormatter) formatter;
        final StringBuilder header = (StringBuilder) headerBuilder;
        final StringBuilder body = (StringBuilder) bodyBuilder;
        header.setLength(0);
        body.setLength(0);

        ParamAppender.append(header, "<h1>", this, R.string.app_name, " - ");
        ResourceTextAppender.append(this, R.string.gun_title, header, "</h1><br/>");
        ResourceTextAppender.append(this, R.string.working_frequency, header, ": f = ");
        header.append(fMhz).append(" ").append(getString(R.string.mhz)).append("<br/>");

        final double lambda = 299792.458 / fMhz;

        // Every gun dimension is a fixed multiple of lambda, so the page scales linearly with 1 /
        // f and this method has no range check or failure path.
        final double rrMm = 0.7340077914835261 * lambda;
        final double d0Mm = 0.554583664676442 * lambda;
        final double d1Mm = 0.4404046748901157 * lambda;
        final double d2Mm = 0.3099144008485999 * lambda;
        final double d3Mm = 0.3017587587210052 * lambda;
        final double h0Mm = lambda * 0.0897120634035421;

        final double r1Mm = 0.3588482536141683 * lambda;
        final double r2Mm = 0.5872062331868209 * lambda;
        final double r3Mm = 0.8155642127594736 * lambda;
        final double r4Mm = 1.043922192332126 * lambda;
        final double h1Mm = lambda * 0.0978677055311368;
        // The feed point distance s is about 0.0816 lambda, about 10.2 mm at 2400 MHz.
        final double sMm = lambda * 0.0815564212759473;

        // Only indexes 3 to 7 and 9 to 13 are read back, by the two loops below; the other values
        // are printed from their local variables.
        final double[] answer = new double[] {
                lambda,     // 0
                rrMm,       // 1: reflector diameter
                d0Mm,       // 2: driven disk diameter
                d1Mm,       // 3: director disk diameters (3-7)
                d2Mm,       // 4
                d3Mm,       // 5
                d3Mm,       // 6
                d3Mm,       // 7
                h0Mm,       // 8: reflector to driven disk
                h1Mm,       // 9: driven disk to first director
                r1Mm,       // 10: director positions (10-13)
                r2Mm,       // 11
                r3Mm,       // 12
                r4Mm,       // 13
                sMm         // 14: S
        };
        // The driven disk radius is half its diameter; the reflector radius is computed inline the
        // same way.
        final double r0Mm = d0Mm / 2.0;

        ResourceTextAppender.append(this, R.string.length_of_wave, body, ": \u03bb = ");
        DoubleAppender.append(fmt, lambda, body, "<hr/>");

        // reflector
        ResourceTextAppender.append(this, R.string.reflector_diameter, body, ": Dr = ");
        DoubleAppender.append(fmt, rrMm, body, " (");
        ResourceTextAppender.append(this, R.string.radius, body, " Rr = ");
        DoubleAppender.append(fmt, rrMm / 2.0, body, ")<br/>");
        // D0
        ResourceTextAppender.append(this, R.string.driven_disk_diameter, body, ": D0 = ");
        DoubleAppender.append(fmt, d0Mm, body, " (");
        ResourceTextAppender.append(this, R.string.radius, body, " R0 = ");
        DoubleAppender.append(fmt, r0Mm, body, ")<br/>");
        // D1-D5
        for (int i = 1; i < 6; i++) {
            double diameter = answer[i + 2];
            body.append(getString(R.string.director_disk_diameter));
            body.append(": D");
            body.append(i);
            body.append(" = ");
            DoubleAppender.append(fmt, diameter, body, " (");
            body.append(getString(R.string.radius)).append(" R").append(i).append(" = ").append(fmt.formatValue(diameter / 2.0));
            if (i < 5) {
                body.append(")<br/>");
            } else {
                body.append(")");
            }
        }
        ParamAppender.append(body, "<hr/>", this, R.string.reflector_driven_disk_distance, ": h0 = ");
        DoubleAppender.append(fmt, h0Mm, body, "<br/>");
        ResourceTextAppender.append(this, R.string.driven_disk_first_director_distance, body, ": h1 = ");
        DoubleAppender.append(fmt, h1Mm, body, "<br/>");

        // h2-h5
        for (int i = 2; i < 6; i++) {
            double dCurrent = answer[i + 7];
            double spacing = answer[i + 8] - dCurrent;
            // The label for h_i names the pair D(i-1)-D(i), so h2 is listed as the D1-D2 distance.
            body.append(getString(R.string.director)).append(" D").append(i - 1).append("-").append("D")
                    .append(i).append(" ").append(getString(R.string.distance)).append(": h").append(i).append(" = ")
                    .append(fmt.formatValue(spacing));
            if (i < 5) {
                body.append("<br/>");
            }
        }
        ParamAppender.append(body, "<hr/>", this, R.string.distance_edge_feed_point, ": s = ");
        body.append(fmt.formatValue(sMm));
        return "<body>" + header +
                "<hr/>" + body +
                "</body";
    }

    /**
     * Builds a Cantenna report.
     * @param fMhz frequency in MHz
     * @param tinDiameter tin diameter
     * @return formatted report as HTML string
     */
    public final String buildCantennaReport(double fMhz, double tinDiameter) {
        final NumberFormatter fmt = (NumberFormatter) formatter;
        final StringBuilder header = (StringBuilder) headerBuilder;
        final StringBuilder body = (StringBuilder) bodyBuilder;
        header.setLength(0);
        body.setLength(0);

        // 1. Append header
        ParamAppender.append(header, "<h1>", this, R.string.app_name, " - ");
        ResourceTextAppender.append(this, R.string.cantenna_title, header, "</h1><br/>");
        ResourceTextAppender.append(this, R.string.working_frequency, header, ": f = ");
        ParamAppender.append(header.append(fMhz), " ", this, R.string.mhz, "<br/>");
        ResourceTextAppender.append(this, R.string.tin_diameter, header, ": D = ");
        header.append(fmt.formatValue(tinDiameter));

        // 2. Calculate
        final double minDiameter = Math.ceil(175698.404 / fMhz);
        final double maxDiameter = Math.round(229485.19 / fMhz);
        double[] answer;

        try {
            // The diameter goes to inches because a and b, printed later in MHz, come from
            // dividing the two constants by a diameter in inches.
            final double inches = tinDiameter / 25.4;
            // a and b are the lower and upper cutoff frequencies, rounded to two decimals; a 90 mm
            // can, about 3.543 in, gives about 1952.20 and 2549.84 MHz.
            final double a = Math.round(6917.26 / inches * 100.0) / 100.0;
            final double b = Math.round(9034.85 / inches * 100.0) / 100.0;
            final double lambdaCutOffCan = 299792.458 / a;
            final double lambda = 299792.458 / fMhz;
            // A free-space wavelength longer than the can's cutoff wavelength means f lies below
            // the lower cutoff, which the body reports as a can that is too small.
            if (lambda > lambdaCutOffCan) {
                answer = AntennaMath.EMPTY;
            } else {
                // This is the guide wavelength inside the can: at 2437 MHz in a 90 mm can, lambda
                // 123.0 mm against a cutoff of about 153.6 mm gives about 205.5 mm, so L is about
                // 154.1, h 30.8 and d 51.4 mm.
                final double lambdaCan = lambda / Math.sqrt(1.0 - lambda * lambda / (lambdaCutOffCan * lambdaCutOffCan));
                answer = new double[] { a, b, 0.75 * lambdaCan, lambda * 0.25, lambdaCan * 0.25, lambda };
            }
        } catch (Exception ex) {
            // A null answer makes the method return the bare warning string, not wrapped in the
            // body tag and without the header.
            answer = null;
        }

        // 3. Generate Body
        if (answer == null) {
            // The branches are tested in order: an exception, then a can too small (answer[0]
            // equal to -1.0), then a can too big (upper cutoff below f). Both size messages end
            // with the recommended minDiameter to maxDiameter range.
            return getString(R.string.warning);
        } else if (answer[0] == -1.0) {
            body.append(getString(R.string.can_diameter_too_small));
            body.append("<br/>");
            body.append(getString(R.string.recomended_diameter));
            body.append(":<br/>");
            DoubleAppender.append(fmt, minDiameter, body, "\u2026");
            body.append(fmt.formatValue(maxDiameter));
            return body.toString();
        } else if (answer[1] < fMhz) {
            body.append(getString(R.string.can_diameter_too_big));
            body.append("<br/>");
            body.append(getString(R.string.recomended_diameter));
            body.append(":<br/>");
            DoubleAppender.append(fmt, minDiameter, body, "\u2026");
            body.append(fmt.formatValue(maxDiameter));
            return body.toString();
        } else {
            final double lambda = answer[5];
            // BigDecimal.valueOf starts from the double's shortest decimal text, so rounding the
            // cutoffs to three decimals HALF_UP adds no binary noise.
            final double fMinCan = BigDecimal.valueOf(answer[0]).setScale(3, RoundingMode.HALF_UP).doubleValue();
            final double fMaxCan = BigDecimal.valueOf(answer[1]).setScale(3, RoundingMode.HALF_UP).doubleValue();
            final double lengthCan = answer[2];
            final double lengthProbe = answer[3];
            final double distanceProbe = answer[4];

            ResourceTextAppender.append(this, R.string.length_of_wave, body, ": \u03bb = ");
            DoubleAppender.append(fmt, lambda, body, "<hr/>");
            // Gain and beamwidth are fixed texts, 9.5 dBi and 70 degrees, independent of frequency
            // and can size.
            ResourceTextAppender.append(this, R.string.dbi,
                    body.append(getString(R.string.estimated_gain_of_antenna)).append(": G = 9.5").append(" "),
                    "<br/>");
            body.append(getString(R.string.width_of_main_directional_lobe))
                    .append(": (HPBW) \u0394\u03a6 = 70\u00b0").append("<br/>");
            ResourceTextAppender.append(this, R.string.lower_cutoff_frequency, body, ": f<sub>H11</sub> = ");
            ParamAppender.append(body.append(fMinCan), " ", this, R.string.mhz, "<br/>");
            ResourceTextAppender.append(this, R.string.upper_cutoff_frequency, body, ": f<sub>E01</sub> = ");
            body.append(fMaxCan).append(" ").append(getString(R.string.mhz)).append("<br/>");

            // The bandwidth uses new BigDecimal(double), the exact binary value, before rounding
            // to one decimal; the 90 mm example gives 2549.84 - 1952.2, shown as 597.6 MHz.
            final double df = new BigDecimal(fMaxCan - fMinCan).setScale(1, RoundingMode.HALF_UP).doubleValue();
            ResourceTextAppender.append(this, R.string.bandwidth, body, ": \u0394F = ");
            ParamAppender.append(body.append(df), " ", this, R.string.mhz, "<hr/>");
            ResourceTextAppender.append(this, R.string.length_off_can, body, ": L = ");
            DoubleAppender.append(fmt, lengthCan, body, "<br/>");
            ResourceTextAppender.append(this, R.string.length_off_probe, body, ": h = ");
            DoubleAppender.append(fmt, lengthProbe, body, "<br/>");
            ResourceTextAppender.append(this, R.string.distance_from_the_probe_to_the_can_bottom, body, ": d = ");
            body.append(fmt.formatValue(distanceProbe));
            return "<body>" + header +
                    "<hr/>" + body +
                    "</body";
        }
    }

    /**
     * Builds a Flex report.
     * @param fMhz frequency in MHz
     * @return formatted report as HTML string
     */
    public final String buildFlexReport(double fMhz) {
        final NumberFormatter fmt = (NumberFormatter) formatter;
        final StringBuilder header = (StringBuilder) headerBuilder;
        final StringBuilder body = (StringBuilder) bodyBuilder;
        header.setLength(0);
        body.setLength(0);

        // 1. Calculate
        double dOff;
        double dw;
        // Four half-open bands choose the scale factor dOff and wire diameter dw; 2450 MHz lands
        // in [2000, 2500) with dOff 1.0 and dw 2.3. Below 700 or from 3000 MHz up only the alert
        // is returned, with the header builder still empty.
        if (fMhz >= 700.0 && fMhz < 1300.0) {
            dOff = 0.93;
            dw = 3.57;
        } else if (fMhz >= 1300.0 && fMhz < 2000.0) {
            dOff = 0.97;
            dw = 2.5;
        } else if (fMhz >= 2000.0 && fMhz < 2500.0) {
            dOff = 1.0;
            dw = 2.3;
        } else if (fMhz >= 2500.0 && fMhz < 3000.0) {
            dOff = 1.0;
            dw = 1.6;
        } else {
            body.append(getString(R.string.alert_out_frequency_range));
            return body.toString();
        }

        final double lambda = 299792.458 / fMhz;
        // y coordinates of the outline points, in wavelengths
        final double[] kp = {
                0.87525,
                0.77268,
                0.34189,
                0.22486,
                0.21408,
                0.18804,
                0.16200,
                0.15122,
                0.03682,
                0.02604
        };
        // x coordinates of the outline points, in wavelengths
        final double[] kx = {
                0.068380000,
                0.205140000,
                0.034190000,
                0.464050000,
                0.490090000,
                0.500880000,
                0.490090000,
                0.464050000,
                0.071010000,
                0.044970000,
                0.034190000
        };
        // keOp holds the x positions, in wavelengths, of the two large holes h0 and h1.
        final double[] keOp = {
                0.0720498445627989,
                0.4636207359159250
        };
        // keRef is read out of order: [0] for the reflector W, [1] for H, [3] for the lips L and
        // [2] for the offset.
        final double[] keRef = {
                1.70951598789058,
                2.39332238304681,
                0.205141918546869,
                0.273522558062492
        };
        // Every length and coordinate is a ratio times lambda times dOff, so dOff below 1 shrinks
        // the whole outline proportionally under 2000 MHz.
        final double s0 = kx[0] * lambda * dOff;
        // s1 to s9 are straight distances between consecutive outline points (kx[i], kp[i]); kx
        // has one more entry than kp because the last point sits on the axis.
        final double s1 = Math.sqrt(Math.pow(kp[0] - kp[1], 2.0) + Math.pow(kx[0] - kx[1], 2.0)) * lambda * dOff;
        final double s2 = Math.sqrt(Math.pow(kp[1] - kp[2], 2.0) + Math.pow(kx[1] - kx[2], 2.0)) * lambda * dOff;
        final double s3 = Math.sqrt(Math.pow(kp[2] - kp[3], 2.0) + Math.pow(kx[2] - kx[3], 2.0)) * lambda * dOff;
        final double s4 = Math.sqrt(Math.pow(kp[3] - kp[4], 2.0) + Math.pow(kx[3] - kx[4], 2.0)) * lambda * dOff;
        final double s5 = Math.sqrt(Math.pow(kp[4] - kp[5], 2.0) + Math.pow(kx[4] - kx[5], 2.0)) * lambda * dOff;
        final double s6 = Math.sqrt(Math.pow(kp[5] - kp[6], 2.0) + Math.pow(kx[5] - kx[6], 2.0)) * lambda * dOff;
        final double s7 = Math.sqrt(Math.pow(kp[6] - kp[7], 2.0) + Math.pow(kx[6] - kx[7], 2.0)) * lambda * dOff;
        final double s8 = Math.sqrt(Math.pow(kp[7] - kp[8], 2.0) + Math.pow(kx[7] - kx[8], 2.0)) * lambda * dOff;
        final double s9 = Math.sqrt(Math.pow(kp[8] - kp[9], 2.0) + Math.pow(kx[8] - kx[9], 2.0)) * lambda * dOff;
        // s10 closes the outline from point 9 down to the axis at (kx[10], 0), which is why it
        // uses kp[9] alone.
        final double s10 = Math.sqrt(Math.pow(kp[9], 2.0) + Math.pow(kx[9] - kx[10], 2.0)) * lambda * dOff;

        // s0 to s10 trace a quarter of the wire path, so the wire length is four times their sum.
        final double wl = (s0 + s1 + s2 + s3 + s4 + s5 + s6 + s7 + s8 + s9 + s10) * 4.0;
        // l1 doubles s0, l4 groups runs 3 to 5 and l5 groups runs 6 to 10, while l2 and l3 are
        // printed straight from s1 and s2.
        final double l1 = 2.0 * s0;
        final double l4 = s5 + (s3 + s4);
        final double l5 = s10 + (s6 + s7 + s8 + s9);

        // holes: x, y and radius
        final double[] hole0 = new double[3];
        hole0[0] = keOp[0] * lambda * dOff;
        hole0[1] = 0.0;
        final double x5 = kx[5];
        final double op1 = keOp[1];
        // The two large holes share one radius: the gap from their x position to kx[5], less 0.69
        // dw. At 2450 MHz that is (0.50088 - 0.46362) × 122.36 - 1.587, about 2.97 mm, printed as
        // a diameter of about 5.94 mm.
        final double radiusCut = 0.69 * dw;
        hole0[2] = (x5 - op1) * lambda * dOff - radiusCut;
        final double[] hole1 = {op1 * lambda * dOff, kp[5] * lambda * dOff, (x5 - keOp[1]) * lambda * dOff - radiusCut};
        // The three small holes have a fixed radius of 0.5, so they print as diameter 1, and sit
        // offset from outline points p2, p3 and p4 by multiples of dw.
        final double[] hole2 = {0.95 * dw + kx[2] * lambda * dOff, dw / 2.0 + kp[2] * lambda * dOff, 0.5};
        final double[] hole3 = {kx[1] * lambda * dOff - 0.9 * dw, kp[1] * lambda * dOff - 0.25 * dw, 0.5};
        final double[] hole4 = {kx[0] * lambda * dOff - 0.22 * dw, kp[0] * lambda * dOff - 0.75 * dw, 0.5};

        // 2. Append header
        ParamAppender.append(header, "<h1>", this, R.string.app_name, " - ");
        // The header is built only after the band check passes, so the alert path leaves it empty.
        ResourceTextAppender.append(this, R.string.flex_title, header, "</h1>");
        ResourceTextAppender.append(this, R.string.working_frequency, header, ": f = ");
        header.append(fMhz).append(" ").append(getString(R.string.mhz));

        // 3. Append body
        ResourceTextAppender.append(this, R.string.length_of_wave, body, ": \u03bb = ");
        DoubleAppender.append(fmt, lambda, body, "<hr/>");
        ResourceTextAppender.append(this, R.string.length, body, " l1 = ");
        DoubleAppender.append(fmt, l1, body, "<br/>");
        ResourceTextAppender.append(this, R.string.length, body, " l2 = ");
        DoubleAppender.append(fmt, s1, body, "<br/>");
        ResourceTextAppender.append(this, R.string.length, body, " l3 = ");
        DoubleAppender.append(fmt, s2, body, "<br/>");
        ResourceTextAppender.append(this, R.string.length, body, " l4 = ");
        DoubleAppender.append(fmt, l4, body, "<br/>");
        ResourceTextAppender.append(this, R.string.length, body, " l5 = ");
        DoubleAppender.append(fmt, l5, body, "<br/>");
        ResourceTextAppender.append(this, R.string.length_of_wire, body, " wl = ");
        DoubleAppender.append(fmt, wl, body, "<br/>");
        ResourceTextAppender.append(this, R.string.wire_diameter, body, " dw = ");
        body.append(fmt.formatValue(dw));
        // dw comes from the band table rather than a formula here, but it still goes through
        // toIndex and formatAwg, and a null name leaves the AWG note out.
        final String wire = NumberFormatter.formatAwg(AntennaMath.toIndex(dw));
        if (wire != null) {
            body.append(" (").append(wire).append(" AWG#)");
        }
        body.append("<hr/>");

        // outline points
        ResourceTextAppender.append(this, R.string.coordinates, body, " p0[x; y] = [");
        // Point p0 lies on the axis, so its y is the literal 0.0 passed through the same
        // formatter.
        body.append(fmt.formatValue(kx[10] * lambda * dOff)).append("; ");
        DoubleAppender.append(fmt, 0.0, body, "]<br/>");
        ResourceTextAppender.append(this, R.string.coordinates, body, " p1[x; y] = [");
        body.append(fmt.formatValue(kx[5] * lambda * dOff)).append("; ")
                .append(fmt.formatValue(kp[5] * lambda * dOff)).append("]<br/>");
        ResourceTextAppender.append(this, R.string.coordinates, body, " p2[x; y] = [");
        body.append(fmt.formatValue(kx[2] * lambda * dOff)).append("; ")
                .append(fmt.formatValue(kp[2] * lambda * dOff)).append("]<br/>");
        ResourceTextAppender.append(this, R.string.coordinates, body, " p3[x; y] = [");
        body.append(fmt.formatValue(kx[1] * lambda * dOff)).append("; ")
                .append(fmt.formatValue(kp[1] * lambda * dOff)).append("]<br/>");
        ResourceTextAppender.append(this, R.string.coordinates, body, " p4[x; y] = [");
        body.append(fmt.formatValue(kx[0] * lambda * dOff)).append("; ")
                .append(fmt.formatValue(kp[0] * lambda * dOff)).append("]<hr/>");

        // holes
        ResourceTextAppender.append(this, R.string.coordinates, body, " h0[x; y] = [");
        // Each hole is printed as its centre and then its diameter, twice the stored radius.
        DoubleAppender.append(fmt, hole0[0], body, "; ");
        DoubleAppender.append(fmt, hole0[1], body, "], ");
        ResourceTextAppender.append(this, R.string.diameter, body, " h0 = ");
        body.append(fmt.formatValue(hole0[2] * 2.0)).append("<br/>");
        ResourceTextAppender.append(this, R.string.coordinates, body, " h1[x; y] = [");
        DoubleAppender.append(fmt, hole1[0], body, "; ");
        DoubleAppender.append(fmt, hole1[1], body, "], ");
        ResourceTextAppender.append(this, R.string.diameter, body, " h1 = ");
        body.append(fmt.formatValue(hole1[2] * 2.0)).append("<br/>");
        ResourceTextAppender.append(this, R.string.coordinates, body, " h2[x; y] = [");
        DoubleAppender.append(fmt, hole2[0], body, "; ");
        DoubleAppender.append(fmt, hole2[1], body, "], ");
        ResourceTextAppender.append(this, R.string.diameter, body, " h2 = ");
        body.append(fmt.formatValue(hole2[2] * 2.0)).append("<br/>");
        ResourceTextAppender.append(this, R.string.coordinates, body, " h3[x; y] = [");
        DoubleAppender.append(fmt, hole3[0], body, "; ");
        DoubleAppender.append(fmt, hole3[1], body, "], ");
        ResourceTextAppender.append(this, R.string.diameter, body, " h3 = ");
        body.append(fmt.formatValue(hole3[2] * 2.0)).append("<br/>");
        ResourceTextAppender.append(this, R.string.coordinates, body, " h4[x; y] = [");
        DoubleAppender.append(fmt, hole4[0], body, "; ");
        DoubleAppender.append(fmt, hole4[1], body, "], ");
        ResourceTextAppender.append(this, R.string.diameter, body, " h4 = ");
        body.append(fmt.formatValue(hole4[2] * 2.0)).append("<hr/>");

        ResourceTextAppender.append(this, R.string.length_of_reflector, body, ": W = ");
        body.append(fmt.formatValue(keRef[0] * lambda * dOff)).append("<br/>");
        ResourceTextAppender.append(this, R.string.width_of_reflector, body, ": H = ");
        body.append(fmt.formatValue(keRef[1] * lambda * dOff)).append("<br/>");
        ResourceTextAppender.append(this, R.string.reflector_lips_height, body, ": L = ");
        body.append(fmt.formatValue(keRef[3] * lambda * dOff)).append("<br/>");
        ResourceTextAppender.append(this, R.string.distance_to_reflector, body, ": offset = ");
        body.append(fmt.formatValue(keRef[2] * lambda * dOff));
        return "<body>" + header +
                "<hr/>" + body +
                "</body";
    }

    /**
     * Builds a Quadroellipse report.
     * @param freqRange frequency range index
     * @return formatted report as HTML string
     */
    public final String buildQuadroellipseReport(int freqRange) {
        final NumberFormatter fmt = (NumberFormatter) formatter;
        final StringBuilder header = (StringBuilder) headerBuilder;
        final StringBuilder body = (StringBuilder) bodyBuilder;
        header.setLength(0);
        body.setLength(0);

        ParamAppender.append(header, "<h1>", this, R.string.app_name, " - ");
        ResourceTextAppender.append(this, R.string.quadroellips_title, header, "</h1><br/>");

        // Both resource arrays must fit freqRange: frequencies[freqRange] must exist, and every
        // dimension row needs at least freqRange + 2 fields, or indexing throws
        // ArrayIndexOutOfBoundsException.
        String[] frequencies = ((Context) context).getResources().getStringArray(R.array.quadroellipse_frequencies);
        String[] dimensions = ((Context) context).getResources().getStringArray(R.array.quadroellipse_dimensiones);
        body.append(getString(R.string.working_band)).append(":").append(" ").append(frequencies[freqRange])
                .append("<hr/>");

        // each row: label;value for every band
        for (int p = 0; p < 16; p++) {
            String[] tokens = dimensions[p].split(";");

            // A field that is not a number makes Double.parseDouble throw NumberFormatException,
            // and this method does not catch it.
            double value = Double.parseDouble(tokens[freqRange + 1]);
            body.append(tokens[0]).append("=").append(fmt.formatValue(value));
            // Only the last row, index 15, gets an AWG note, so that row is the one treated as a
            // wire diameter.
            if (p == 15) {
                final String wire = NumberFormatter.formatAwg(AntennaMath.toIndex(value));
                if (wire != null) {
                    body.append(" (").append(wire).append(" AWG#)");
                }
            }
            body.append("<hr/>");
        }

        // The result is built with a StringBuilder, but the layout matches the concatenation the
        // other reports use.
        return new StringBuilder("<body>").append(header).append("<hr/>")
                .append(body).append("</body").toString();
    }

    /**
     * Builds a Clover leaf report.
     * @param fMhz frequency in MHz
     * @param index number of leaves minus three
     * @return formatted report as HTML string
     */
    public final String buildCloverleafReport(double fMhz, int index) {
        final NumberFormatter fmt = (NumberFormatter) formatter;
        final StringBuilder header = (StringBuilder) headerBuilder;
        final StringBuilder body = (StringBuilder) bodyBuilder;
        header.setLength(0);
        body.setLength(0);

        ParamAppender.append(header, "<h1>", this, R.string.app_name, " - ");
        ResourceTextAppender.append(this, R.string.cloverleaf_title, header, "</h1>");
        ResourceTextAppender.append(this, R.string.working_frequency, header, ": f = ");
        ParamAppender.append(header.append(fMhz), " ", this, R.string.mhz, "<br/>");
        header.append(getString(R.string.number_clover_leaves)).append(": N = ");
        // index counts from three, so 0 means three leaves and 1 means four.
        final int leaves = index + 3;
        header.append(leaves);

        final double lambda = 299792.458 / fMhz;
        // etta serves as the wire diameter, 0.006504065 lambda; 2400 MHz gives about 0.812 mm.
        final double etta = 0.006504065 * lambda;
        double[] answer;
        // The accepted wire range 0.08 to 5.0 limits the frequency to roughly 390 to 24370 MHz;
        // outside it the result is EMPTY and the page the alert.
        if (etta < 0.08 || etta > 5.0) {
            answer = AntennaMath.EMPTY;
        } else {
            // These defaults serve every leaf count except four, three included; only leaves == 4
            // replaces all of them.
            double degreesAlfa = 55.0;
            double degreesBetta = 108.0;
            double bettaX = 0.25273484365 * lambda;
            double alfaX = 0.027954005434 * lambda;
            // With the default geometry the dimension d subtracts the wire diameter etta, while
            // the four-leaf branch does not.
            double alfa = alfaX / Math.cos(0.9599310885968813) - etta;
            double ly = bettaX / Math.cos(alfaX / bettaX) - Math.tan(0.9599310885968813) * alfaX;
            // The third dimension c is 0.6 pi times bettaX for the default shape and pi / 2 times
            // bettaX for four leaves.
            double lw = 2.0 * Math.PI * bettaX * 0.3;

            if (leaves == 4) {
                degreesAlfa = 50.0;
                degreesBetta = 90.0;
                bettaX = 0.28337 * lambda;
                alfaX = 0.01914658 * lambda;
                alfa = alfaX / Math.cos(0.8726646259971648);
                ly = bettaX / Math.cos(alfaX / bettaX) - Math.tan(0.8726646259971648) * alfaX;
                lw = Math.PI * bettaX / 2.0;
            }
            // The total l at index 5 is a + b + c; the AWG index is stored as a double at index 7
            // and the two angles in degrees at 8 and 9.
            answer = new double[] {lambda, bettaX, ly, lw, alfa, bettaX + ly + lw, etta, AntennaMath.toIndex(etta), degreesAlfa, degreesBetta};
        }

        // Only the range check above can make the first element negative, since lambda is positive
        // for a positive frequency.
        if (answer[0] < 0.0) {
            body.append(getString(R.string.alert_out_frequency_range));
            return body.toString();
        }
        final double lambdaOut = answer[0];
        final double bettaX = answer[1];
        final double ly = answer[2];
        final double lw = answer[3];
        final double alfa = answer[4];
        final double l = answer[5];
        final double wireDiameter = answer[6];
        final double degreesAlfa = answer[8];
        final double degreesBetta = answer[9];
        final String wire = NumberFormatter.formatAwg((int) answer[7]);

        ResourceTextAppender.append(this, R.string.length_of_wave, body, ": \u03bb = ");
        DoubleAppender.append(fmt, lambdaOut, body, "<hr/>");
        ResourceTextAppender.append(this, R.string.dimension, body, ": a = ");
        DoubleAppender.append(fmt, bettaX, body, "<br/>");
        ResourceTextAppender.append(this, R.string.dimension, body, ": b = ");
        DoubleAppender.append(fmt, ly, body, "<br/>");
        ResourceTextAppender.append(this, R.string.dimension, body, ": c = ");
        DoubleAppender.append(fmt, lw, body, "<br/>");
        ResourceTextAppender.append(this, R.string.cloverleaf_dimension_d, body, ": d = ");
        DoubleAppender.append(fmt, alfa, body, "<br/>");
        ResourceTextAppender.append(this, R.string.wire_diameter, body, ": dw = ");
        body.append(fmt.formatValue(wireDiameter));
        if (wire != null) {
            body.append(" (").append(wire).append(" AWG#)");
        }
        body.append("<hr/>");
        ResourceTextAppender.append(this, R.string.cloverleaf_wirelength, body, ": lw = ");
        DoubleAppender.append(fmt, l, body, "<br/>");
        // degreesBetta is printed under the α label and degreesAlfa under δ, both through
        // NumberFormatter.formatAngle.
        ResourceTextAppender.append(this, R.string.cloverleaf_betta, body, ": \u03b1 = ");
        body.append(NumberFormatter.formatAngle(degreesBetta)).append("\u00b0<br/>");
        ResourceTextAppender.append(this, R.string.cloverleaf_alpha, body, ": \u03b4 = ");
        body.append(NumberFormatter.formatAngle(degreesAlfa)).append("\u00b0");
        return "<body>" + header +
                "<hr/>" + body +
                "</body";
    }

    /**
     * Builds a UDA-Yagi report.
     * @param fMhz frequency in MHz
     * @param elementsCount number of elements
     * @param elementDiameter element diameter
     * @param boomDiameter boom diameter
     * @param mountingType mounting type index
     * @param roundShape true if round boom, false if square
     * @param coaxInnerDiel coaxial inner dielectric index
     * @return formatted report as HTML string
     */
    public final String buildUdaYagiReport(double fMhz, long elementsCount, double elementDiameter, double boomDiameter, int mountingType, boolean roundShape, int coaxInnerDiel) {
        final NumberFormatter fmt = (NumberFormatter) formatter;
        final StringBuilder header = (StringBuilder) headerBuilder;
        final StringBuilder body = (StringBuilder) bodyBuilder;
        header.setLength(0);
        body.setLength(0);

        // 1. Append header
        ParamAppender.append(header, "<h1>", this, R.string.app_name, " - ");
        ResourceTextAppender.append(this, R.string.uda_yagi_title, header, "</h1>");
        ResourceTextAppender.append(this, R.string.working_frequency, header, ": f = ");
        ParamAppender.append(header.append(fMhz), " ", this, R.string.mhz, "<br/>");
        ResourceTextAppender.append(this, R.string.diameter_of_boom, header, ": D = ");
        DoubleAppender.append(fmt, boomDiameter, header, "<br/>");
        ResourceTextAppender.append(this, R.string.diameters_of_elements, header, ": d = ");
        DoubleAppender.append(fmt, elementDiameter, header, "<br/>");
        ResourceTextAppender.append(this, R.string.number_of_elements, header, ": n = ");
        header.append(elementsCount).append("<br/>");
        header.append(getString(R.string.boom_cross_section)).append(":").append(" ");
        ResourceTextAppender.append(this, roundShape ? R.string.round : R.string.square, header, "<br/>");
        header.append(getString(R.string.elements_mounting)).append(":").append(" ");

        // Only mounting types 0, 1 and 2 add a label; any other value leaves this line empty and
        // gets the same zero boom correction as type 2.
        switch (mountingType) {
            case 0:
                ResourceTextAppender.append(this, R.string.mounting_connected, header, "<br/>");
                break;
            case 1:
                ResourceTextAppender.append(this, R.string.mounting_isolated, header, "<br/>");
                break;
            case 2:
                ResourceTextAppender.append(this, R.string.mounting_separated, header, "<br/>");
                break;
        }
        // The insulation name and its velocity factor come from two parallel string arrays indexed
        // by coaxInnerDiel, so both need an entry there and the factor must parse as a double.
        String[] chars = ((Context) context).getResources().getStringArray(R.array.coax_inner_insulation);
        header.append(getString(R.string.coax_inner_insulation)).append(":").append(" ").append(chars[coaxInnerDiel]);
        double deltaCoax = Double.parseDouble(((Context) context).getResources()
                .getStringArray(R.array.coax_inner_insulation_velocity_factor)[coaxInnerDiel]);

        final double lambda = 299792.458 / fMhz;
        // element spacings in wavelengths; the last value repeats for longer booms
        final double[] spacingTable = {0.2, 0.075, 0.18, 0.215, 0.25, 0.28, 0.3, 0.315, 0.33, 0.345, 0.36, 0.375, 0.385, 0.39, 0.395,
                0.4, 0.4, 0.4, 0.4, 0.4, 0.4};
        // director length coefficients by element diameter / wavelength
        final double[][] directorTable = {{0.001, 0.4711, 0.018, 0.08398, 0.965}, {0.003, 0.462, 0.01941, 0.08543, 0.9697},
                {0.005, 0.4538, 0.02117, 0.0951, 1.007}, {0.007, 0.4491, 0.02274, 0.08801, 0.9004},
                {0.01, 0.4421, 0.02396, 0.1027, 1.038}, {0.015, 0.4358, 0.02558, 0.1149, 1.034},
                {0.02, 0.4268, 0.02614, 0.1112, 1.036}};

        // The elements are one reflector, one dipole and elementsCount - 2 directors, and
        // lastElement counts the spacings between them.
        final long lastElement = elementsCount - 1L;
        double placing = 0.0;
        // placing sums the spacings in wavelengths, reusing index 20 past the table end; five
        // elements give 0.2 + 0.075 + 0.18 + 0.215 = 0.67.
        for (int i = 0; i < lastElement; i++) {
            placing += i < 21 ? spacingTable[i] : spacingTable[20];
        }
        // Gain grows with the log of the boom length in wavelengths: 0.67 gives ln(0.67) × 3.39 +
        // 11.35, about 9.99, shown as 10 after HALF_UP. With fewer than two elements placing stays
        // 0, Math.log returns negative infinity and new BigDecimal throws NumberFormatException.
        double Ga = Math.log(placing) * 3.39 + 9.2 + 2.15;
        double G = new BigDecimal(Ga).setScale(0, RoundingMode.HALF_UP).doubleValue();

        // a is the boom diameter in wavelengths. The correction W is a quartic in a with separate
        // coefficients for round and square booms, taken in full for connected mounting (0) and
        // halved for isolated mounting (1).
        double a = boomDiameter / lambda, b, c, d, W;
        if (roundShape) {
            b = 13.5;
            c = 164.0;
            d = 630.0;
            W = 0;
            if (mountingType == 0) {
                W = (d * a * a - a * c + b) * (a * a);
            }
            if (mountingType == 1) {
                W = (d * a * a - a * c + b) * (a * a) / 2.0;
            }
        } else { // square shape
            b = 18.8;
            c = 269.4;
            d = 1221.0;
            W = 0;
            if (mountingType == 0) {
                W = (d * a * a - a * c + b) * (a * a);
            }
            if (mountingType == 1) {
                W = (d * a * a - a * c + b) * (a * a) / 2.0;
            }
        }
        // Wu is added to the reflector and every director ratio, and to the dipole in full or, for
        // connected mounting, in half.
        double Wu = mountingType == 2 ? 0 : W;
        // Boom length adds twice the element diameter to the summed spacings; five elements at
        // 2400 MHz with 4 mm elements give 8 + 0.67 × 124.91, about 91.7 mm.
        double boomLength = elementDiameter * 2.0 + placing * lambda;

        ResourceTextAppender.append(this, R.string.estimated_gain_of_antenna, body, ":  ");
        ParamAppender.append(body.append(G), " ", this, R.string.dbi, "<br/>");
        ResourceTextAppender.append(this, R.string.boom_length, body, ":  ");
        body.append(fmt.formatValue(boomLength)).append("<hr/>");

        // diameterLambda is the element diameter in wavelengths; it selects the director table row
        // below and enters the reflector through a log term and the dipole through a power term.
        double diameterLambda = elementDiameter / lambda;
        // Each ratio formula is halved and later scaled by lambda; only refL gets Wu added here,
        // and the dipole adds it below according to mounting.
        double refL = (-20.0 / (Math.log(2.0 / diameterLambda) * 186.8769 - 320.0) + 1.0) / 2.0 + Wu;
        double refH = (Math.pow(diameterLambda, -0.014891) * 0.43363 + (0.4777 - 1.0522 * diameterLambda)) / 2.0;
        double reflectorLength = refL * lambda;
        // Connected mounting (0) adds half the correction to the dipole; every other type adds the
        // full Wu.
        double dipoleLength = (mountingType == 0 ? Wu / 2.0 + refH : refH + Wu) * lambda;

        ResourceTextAppender.append(this, R.string.reflector_length, body, " R : ");
        DoubleAppender.append(fmt, reflectorLength, body, "<br/>");
        ResourceTextAppender.append(this, R.string.reflector_position, body, " R :  0 ");
        // The reflector sits at position 0, which is followed by the unit label from
        // PreferenceHelper instead of a formatted number.
        body.append(app.consent.PreferenceHelper.getUnitLabel((Context) context)).append("<hr/>");
        ResourceTextAppender.append(this, R.string.dipole_length, body, " F : ");
        DoubleAppender.append(fmt, dipoleLength, body, "<br/>");
        // The dipole sits one first spacing, 0.2 lambda, from the reflector.
        double dipolePosition = spacingTable[0] * lambda;
        ResourceTextAppender.append(this, R.string.dipole_position, body, " F  (R-F) : ");
        body.append(fmt.formatValue(dipolePosition)).append("<br/>");
        ResourceTextAppender.append(this, R.string.linear_dipole_gap_at_feedpoint, body, " g &lt;= ");
        // The feed gap upper bound is lambda / 75, about 1.67 mm at 2400 MHz.
        DoubleAppender.append(fmt, lambda / 75.0, body, "<hr/>");

        // pick the table row for the element diameter, interpolating between neighbouring rows
        double rowL = 0.0, rowSlope = 0.0, rowDecay = 0.0, rowRate = 0.0;
        double prevL = 0.0, prevSlope = 0.0, prevDecay = 0.0, prevRate = 0.0;
        double ratio = 0.0;
        // The loop looks for the first row whose diameter is at least diameterLambda. An exact hit
        // uses that row with ratio 0. A larger row is interpolated linearly against the previous
        // one, so 0.004 sits halfway between the 0.003 and 0.005 rows at ratio 0.5. Below the
        // first row the loop ends on the first row with ratio 0, and past the last row on the last
        // row with ratio 0.
        for (int row = 0; row < directorTable.length; row++) {
            double[] current = directorTable[row];
            double rowDiameter = current[0];
            rowL = current[1];
            rowSlope = current[2];
            rowDecay = current[3];
            rowRate = current[4];
            if (rowDiameter == diameterLambda || row == 0 && rowDiameter > diameterLambda) {
                break;
            }
            if (rowDiameter > diameterLambda) {
                double[] previous = directorTable[row - 1];
                double prevDiameter = previous[0];
                prevL = previous[1];
                prevSlope = previous[2];
                prevDecay = previous[3];
                prevRate = previous[4];
                ratio = (diameterLambda - prevDiameter) / (rowDiameter - prevDiameter);
                break;
            }
        }

        // position starts at the dipole and accumulates from spacingTable[1], so D1 sits 0.275
        // lambda from the reflector and each later director adds its table spacing.
        double position = spacingTable[0] * lambda;
        // Directors 1 to lastElement - 1 are printed, one fewer than the spacings, because the
        // first spacing belongs to the dipole.
        for (int i = 1; i < lastElement; i++) {
            position = (i < 21 ? spacingTable[i] : spacingTable[20]) * lambda + position;
            double n = i;
            double directorRatio;
            // A ratio of 0 means no interpolation: an exact row match, below the table start or
            // past the table end.
            if (ratio == 0.0) {
                // The director ratio is (1 - rowDecay × e^(-rowRate × n)) × (rowL - rowSlope × ln
                // n); for the 0.02 row and n = 1 that is (1 - 0.1112 × e^-1.036) × 0.4268, about
                // 0.410, before Wu is added.
                directorRatio = (1.0 - Math.exp(-rowRate * n) * rowDecay) * (rowL - Math.log(n) * rowSlope);
            } else {
                double lower = (1.0 - Math.exp(-prevRate * n) * prevDecay) * (prevL - Math.log(n) * prevSlope);
                double upper = (1.0 - Math.exp(-rowRate * n) * rowDecay) * (rowL - Math.log(n) * rowSlope);
                // Linear blend of the previous and current row's formula values, weighted by the
                // ratio found in the table search.
                directorRatio = (upper - lower) * ratio + lower;
            }
            double directorLength = (Wu + directorRatio) * lambda;
            // cur is the spacing just added, printed as the gap to the previous element; for i ==
            // 1 that element is the dipole F.
            double cur = (i < 21 ? spacingTable[i] : spacingTable[20]) * lambda;

            body.append(getString(R.string.director_position)).append(" R-").append("D").append(i).append(": ");
            DoubleAppender.append(fmt, position, body, "<br/>");
            body.append(getString(R.string.director_length)).append(" D").append(i).append(": ");
            DoubleAppender.append(fmt, directorLength, body, "<br/>");
            if (i == 1) {
                ResourceTextAppender.append(this, R.string.distance, body, " F - D1 : ");
                body.append(fmt.formatValue(cur));
            }
            if (i > 1) {
                body.append(getString(R.string.distance)).append(" D").append(i - 1).append(" - D")
                        .append(i).append(" : ").append(fmt.formatValue(cur));
            }
            body.append("<hr/>");
        }

        // balun
        body.append(getString(R.string.dimensions_of_baloon)).append(":").append("<br/>");

        // Balun lengths scale the wavelength by the velocity factor, with U1 three quarters and U2
        // one quarter of it; a factor of 0.66 at 2400 MHz gives about 61.8 and 20.6 mm.
        final double u = lambda * deltaCoax;
        ResourceTextAppender.append(this, R.string.length, body, " U1 : ");
        DoubleAppender.append(fmt, 3.0 * u / 4.0, body, "<br/>");
        ResourceTextAppender.append(this, R.string.length, body, " U2 : ");
        body.append(fmt.formatValue(u / 4.0));
        return "<body>" + header +
                "<hr/>" + body +
                "</body";
    }

    /**
     * Builds a Coax report.
     * @param fMhz frequency in MHz
     * @param selectedInner selected inner insulation index
     * @return formatted report as HTML string
     */
    public final String buildCoaxReport(double fMhz, int selectedInner) {
        final NumberFormatter fmt = (NumberFormatter) formatter;
        final StringBuilder header = (StringBuilder) headerBuilder;
        final StringBuilder body = (StringBuilder) bodyBuilder;
        header.setLength(0);
        body.setLength(0);

        // 1. Get params
        String[] chars = ((Context) context).getResources().getStringArray(R.array.coax_inner_insulation);
        // k is the velocity factor from the string array parallel to coax_inner_insulation; it
        // shortens only E, and the other lengths are plain fractions of lambda.
        double k = Double.parseDouble(((Context) context).getResources()
                .getStringArray(R.array.coax_inner_insulation_velocity_factor)[selectedInner]);

        // 2. Append header
        ParamAppender.append(header, "<h1>", this, R.string.app_name, " - ");
        ResourceTextAppender.append(this, R.string.coco_title, header, "</h1><br/>");
        ResourceTextAppender.append(this, R.string.working_frequency, header, ": f = ");
        ParamAppender.append(header.append(fMhz), " ", this, R.string.mhz, "<br/>");
        header.append(getString(R.string.coax_inner_insulation)).append(":").append(" ").append(chars[selectedInner]);

        final double lambda = 299792.458 / fMhz;
        // At 2400 MHz with k = 0.66, E is about 41.2, W about 31.2, B about 29.7 and F about 62.5
        // mm.
        final double halfWave = lambda / 2.0;
        final double quarterWave = lambda / 4.0;

        ResourceTextAppender.append(this, R.string.length_of_wave, body, ": \u03bb = ");
        DoubleAppender.append(fmt, lambda, body, "<hr/>");
        ResourceTextAppender.append(this, R.string.length, body, " E = ");
        DoubleAppender.append(fmt, k * halfWave, body, "<br/>");
        ResourceTextAppender.append(this, R.string.length, body, " W = ");
        DoubleAppender.append(fmt, quarterWave, body, "<br/>");
        ResourceTextAppender.append(this, R.string.length, body, " B = ");
        DoubleAppender.append(fmt, 0.95 * quarterWave, body, "<br/>");
        ResourceTextAppender.append(this, R.string.length, body, " F = ");
        body.append(fmt.formatValue(halfWave));

        return "<body>" + header +
                "<hr/>" + body +
                "</body";
    }

    /**
     * Builds a Harchenko report.
     * @param fMhz frequency in MHz
     * @param impedance input impedance in Ohm; 50 selects the 50 Ohm coefficients
     * @return formatted report as HTML string
     */
    public final String buildHarchenkoReport(double fMhz, int impedance) {
        final NumberFormatter fmt = (NumberFormatter) formatter;
        final StringBuilder header = (StringBuilder) headerBuilder;
        final StringBuilder body = (StringBuilder) bodyBuilder;
        header.setLength(0);
        body.setLength(0);

        ParamAppender.append(header, "<h1>", this, R.string.app_name, " - ");
        ResourceTextAppender.append(this, R.string.harchenko_title, header, "</h1>");
        ResourceTextAppender.append(this, R.string.working_frequency, header, ": f = ");
        ParamAppender.append(header.append(fMhz), " ", this, R.string.mhz, "<br/>");
        // The header shows the impedance argument as given, while the calculation only tells 50
        // apart from every other value.
        header.append(getString(R.string.input_impedance)).append(": Z<sub>0</sub> = ").append(impedance).append(" ")
                .append(getString(R.string.ohm));

        final double lambda = 299792.458 / fMhz;
        double[] answer;
        try {
            // Both reflector arrays share the size ratio and differ in the distance ratio; the
            // quad arrays differ in the width (index 1) and height (index 3) ratios.
            final double[] reflector75 = {1.02632601918224, 0.180628960318941};
            final double[] reflector50 = {1.02632601918224, 0.147486031820053};
            final double[] quad75 = {0.138647917553682, 0.218190945951014, 0.452953356151472, 0.671144302102486};
            final double[] quad50 = {0.138647917553682, 0.204381392409811, 0.452953356151472, 0.662858569977764};
            // The bend diameter is a fixed share of lambda, and the same ratio is added to the
            // width and height ratios below, so W and H each include one bend diameter.
            final double bendDiameter = lambda * 0.12033644955805;
            // A negative result from computeRoot counts as out of range, and the page becomes the
            // alert.
            final double wireDiameter = AntennaMath.computeRoot(0.0099 * lambda);
            if (wireDiameter < 0.0) {
                answer = AntennaMath.EMPTY;
            } else {
                final int index = AntennaMath.toIndex(wireDiameter);
                final double bendRadius = bendDiameter / 2.0;
                double heightRatio;
                double quadLength;
                double quadWidth;
                double reflectorDistance;
                double g0;
                double g1;
                double g2Ratio;
                if (impedance == 50) {
                    heightRatio = quad50[3];
                    quadLength = (heightRatio + 0.12033644955805) * lambda;
                    double widthRatio = quad50[1];
                    quadWidth = (widthRatio + 0.12033644955805) * lambda;
                    // The fixed 0.4 is subtracted after scaling, so this offset does not shrink
                    // with lambda.
                    reflectorDistance = reflector50[1] * lambda - 0.4;
                    g0 = quad50[0] * lambda;
                    g1 = widthRatio * lambda;
                    g2Ratio = quad50[2];
                } else {
                    heightRatio = quad75[3];
                    quadLength = (heightRatio + 0.12033644955805) * lambda;
                    double widthRatio = quad75[1];
                    quadWidth = (widthRatio + 0.12033644955805) * lambda;
                    reflectorDistance = reflector75[1] * lambda - 0.4;
                    g0 = quad75[0] * lambda;
                    g1 = widthRatio * lambda;
                    g2Ratio = quad75[2];
                }
                final double g2 = g2Ratio * lambda;
                final double g3 = heightRatio * lambda;
                // The reflector size always uses reflector75[0], equal to reflector50[0], and is
                // printed for both A and B.
                final double reflectorSize = reflector75[0] * lambda;
                // side1 and side2 are the two straight runs of a quarter loop, each the hypotenuse
                // between bend points offset by half the bend diameter along cos and sin of
                // BEND_ANGLE.
                final double x0 = g0 / 2.0 - Math.cos(BEND_ANGLE) * bendDiameter / 2.0;
                final double halfG1 = g1 / 2.0;
                final double pow = Math.pow(x0 - (Math.cos(BEND_ANGLE) * bendDiameter / 2.0 + halfG1), 2.0);
                final double y0 = Math.sin(BEND_ANGLE) * bendDiameter / 2.0;
                final double halfG2 = g2 / 2.0;
                final double side1 = Math.sqrt(pow + Math.pow(y0 - (halfG2 - Math.sin(BEND_ANGLE) * bendDiameter / 2.0), 2.0));
                final double side2 = Math.sqrt(Math.pow(Math.cos(BEND_ANGLE) * bendDiameter / 2.0 + halfG1
                        - Math.cos(BEND_ANGLE) * bendDiameter / 2.0, 2.0) + Math.pow(Math.sin(BEND_ANGLE) * bendDiameter
                        / 2.0 + halfG2 - (Math.sin(BEND_ANGLE) * bendDiameter / 2.0 + g3 / 2.0), 2.0));
                // arc1 and arc2 are the two bend arcs of a quarter loop, both proportional to the
                // bend diameter.
                final double arc1 = Math.PI * bendDiameter / 3.0;
                final double arc2 = bendDiameter * 15.707963267948966 / 36.0;
                // qs1 + qs2 equals side1 + side2 + arc1 + arc2, a quarter of the wire length at
                // index 5, with arc1 split two thirds into qs1 and one third into qs2.
                answer = new double[] {
                        lambda,             // 0
                        quadLength,         // 1: W
                        quadWidth,          // 2: H
                        reflectorDistance,  // 3: D
                        reflectorSize,      // 4: A, B
                        (side1 + side2 + arc1 + arc2) * 4.0,  // 5: wire length
                        wireDiameter,       // 6
                        bendRadius,         // 7
                        g0,                 // 8
                        g1,                 // 9
                        g2,                 // 10
                        g3,                 // 11
                        2.0 * arc1 / 3.0 + side1,  // 12: qs1
                        side2 + arc2 + arc1 / 3.0, // 13: qs2
                        index               // 14
                };
            }
        } catch (Exception e) {
            answer = null;
        }

        // An exception leads to the generic warning, while a negative first element leads to the
        // out-of-range alert; neither path includes the header.
        if (answer == null) {
            body.append(getString(R.string.warning));
            return body.toString();
        }
        final double lambdaOut = answer[0];
        if (lambdaOut < 0.0) {
            body.append(getString(R.string.alert_out_frequency_range));
            return body.toString();
        }
        final double quadLength = answer[1];
        final double quadWidth = answer[2];
        final double reflectorDistance = answer[3];
        final double reflectorSize = answer[4];
        final double dw = answer[6];
        final double lw = answer[5];
        final double bendRadius = answer[7];
        final double g0 = answer[8];
        final double g1 = answer[9];
        final double g2 = answer[10];
        final double g3 = answer[11];
        final double qs1 = answer[12];
        final double qs2 = answer[13];
        final String wire = NumberFormatter.formatAwg((int) answer[14]);
        final double bendDiameter = 2.0 * bendRadius;
        // The feed gap is G0 less the bend diameter and the wire diameter, and GD is the bend
        // diameter less the wire diameter.
        final double gap = g0 - bendDiameter - dw;
        final double gd = bendDiameter - dw;

        ResourceTextAppender.append(this, R.string.length_of_wave, body, ": \u03bb = ");
        DoubleAppender.append(fmt, lambdaOut, body, "<hr/>");
        // Gain and beamwidth are fixed texts, 10.5 dBi and 60 degrees.
        ResourceTextAppender.append(this, R.string.dbi,
                body.append(getString(R.string.estimated_gain_of_antenna)).append(": G = 10.5").append(" "), "<br/>");
        body.append(getString(R.string.width_of_main_directional_lobe))
                .append(": (HPBW) \u0394\u03a6 = 60\u00b0").append("<br/>");
        ResourceTextAppender.append(this, R.string.length_of_quad, body, ": W = ");
        DoubleAppender.append(fmt, quadLength, body, "<br/>");
        ResourceTextAppender.append(this, R.string.width_of_quad, body, ": H = ");
        DoubleAppender.append(fmt, quadWidth, body, "<br/>");
        ResourceTextAppender.append(this, R.string.length_of_wire, body, ": lw = ");
        DoubleAppender.append(fmt, lw, body, "<br/>");
        ResourceTextAppender.append(this, R.string.distance_to_reflector, body, ": D = ");
        DoubleAppender.append(fmt, reflectorDistance, body, "<br/>");
        ResourceTextAppender.append(this, R.string.length_of_reflector, body, ": A = ");
        DoubleAppender.append(fmt, reflectorSize, body, "<br/>");
        ResourceTextAppender.append(this, R.string.width_of_reflector, body, ": B = ");
        DoubleAppender.append(fmt, reflectorSize, body, "<br/>");
        ResourceTextAppender.append(this, R.string.wire_diameter, body, ": dw = ");
        body.append(fmt.formatValue(dw));
        if (wire != null) {
            body.append(" (").append(wire).append(" AWG#)");
        }
        body.append("<hr/>");
        ResourceTextAppender.append(this, R.string.bending_radius, body, ": R = ");
        DoubleAppender.append(fmt, bendRadius, body, "<br/>");
        ResourceTextAppender.append(this, R.string.gap, body, ": gap = ");
        DoubleAppender.append(fmt, gap, body, "<br/>");
        ResourceTextAppender.append(this, R.string.length_of_quad_side, body, ": qs1 = ");
        DoubleAppender.append(fmt, qs1, body, "<br/>");
        ResourceTextAppender.append(this, R.string.length_of_quad_side, body, ": qs2 = ");
        DoubleAppender.append(fmt, qs2, body, "<hr/>");
        ResourceTextAppender.append(this, R.string.distance_g, body, ": G0 = ");
        DoubleAppender.append(fmt, g0, body, "<br/>");
        ResourceTextAppender.append(this, R.string.distance_g, body, ": G1 = ");
        DoubleAppender.append(fmt, g1, body, "<br/>");
        ResourceTextAppender.append(this, R.string.distance_g, body, ": G2 = ");
        DoubleAppender.append(fmt, g2, body, "<br/>");
        ResourceTextAppender.append(this, R.string.distance_g, body, ": G3 = ");
        DoubleAppender.append(fmt, g3, body, "<br/>");
        ResourceTextAppender.append(this, R.string.diameter_g, body, ": GD = ");
        body.append(fmt.formatValue(gd));
        return "<body>" + header +
                "<hr/>" + body +
                "</body";
    }

    /**
     * Builds a Helix report.
     * @param fMhz frequency in MHz
     * @param winding_pitch winding pitch in wavelengths
     * @param turns number of turns
     * @return formatted report as HTML string
     */
    public final String buildHelixReport(double fMhz, double winding_pitch, long turns) {
        final NumberFormatter fmt = (NumberFormatter) formatter;
        final StringBuilder header = (StringBuilder) headerBuilder;
        final StringBuilder body = (StringBuilder) bodyBuilder;
        header.setLength(0);
        body.setLength(0);

        // 1. Append header
        ParamAppender.append(header, "<h1>", this, R.string.app_name, " - ");
        ResourceTextAppender.append(this, R.string.helix_title, header, "</h1><br/>");
        ResourceTextAppender.append(this, R.string.working_frequency, header, ": f = ");
        ParamAppender.append(header.append(fMhz), " ", this, R.string.mhz, "<br/>");
        ResourceTextAppender.append(this, R.string.number_of_turns, header, ": N = ");
        header.append(turns).append("<br/>");
        ResourceTextAppender.append(this, R.string.winding_pitch, header, ": s = ");
        header.append(winding_pitch).append(" ").append("\u03bb");

        // Set up params (dependent on frequency)
        double wireRatio, triangleRatio, widthRatio, dMult;
        // Below 1000 MHz a thinner wire ratio, a smaller matching triangle and a 10 percent larger
        // helix diameter term are used.
        if (fMhz < 1000.0) {
            wireRatio = 0.005;
            triangleRatio = 0.6;
            widthRatio = 0.2;
            dMult = 1.1;
        } else {
            wireRatio = 0.02;
            triangleRatio = 0.7;
            widthRatio = 0.3;
            dMult = 1.0;
        }

        final double lambda = 299792.458 / fMhz;
        // The wire diameter is about 0.02 × 124.91 = 2.50 mm at 2400 MHz and 0.005 × 333.1 = 1.67
        // mm at 900 MHz.
        final double diameter = wireRatio * lambda;
        final int indexDiameter = AntennaMath.toIndex(diameter);
        double[] answer;

        // An AWG index below -5 counts as out of range and the page becomes the alert.
        if (indexDiameter < -5) {
            // out of range
            answer = AntennaMath.EMPTY;
        } else {
            final double helixDiameter = dMult * 0.3183098861837907 * lambda + diameter;
            // Math.pow with base 1.0 returns 1.0 for any non-NaN exponent, so gainFactor is 8.3
            // for any non-negative turns.
            final double gainFactor = Math.pow(1.0, Math.sqrt(turns + 2L) - 1.0) * 8.3;
            final double n = turns;
            final double axialTurns = n * winding_pitch;
            final double gainBase = Math.pow(axialTurns, 0.8) * gainFactor;
            // Gain in dB is 10 log10 of (0.222 / s)^(√N / 2) × 8.3 × (N s)^0.8; N = 10 and s =
            // 0.25 give about 11.6 dB.
            final double gainDb = Math.log10(Math.pow(0.222 / (winding_pitch / 1.0), Math.sqrt(n) / 2.0) * gainBase) * 10.0;
            final double pitch = winding_pitch * lambda;
            final double helixLength = n * pitch;
            final double circumference = n * helixDiameter * Math.PI;
            // The wire length treats the helix as unrolled: the hypotenuse of the axial length and
            // N circumferences.
            final double wireLength = Math.sqrt(helixLength * helixLength + circumference * circumference);
            // bandRatio is a multiplicative spread: fMin is f / bandRatio and fMax is f ×
            // bandRatio, each kept to two decimals by the ×100, round, /100 steps.
            final double bandRatio = Math.sqrt(Math.pow(0.91 * gainDb / (gainDb - 3.0), 1.33 / Math.sqrt(n)) * 1.07);
            final double fMinRounded = Math.round(fMhz / bandRatio * 100.0);
            final double fMaxRounded = Math.round(bandRatio * fMhz * 100.0);
            // Beamwidth is 52 over the square root of the axial length in wavelengths; N = 10 at s
            // = 0.25 gives 52 / √2.5, about 32.9, shown as 33.0.
            final double hpbw = 52.0 / Math.sqrt(axialTurns);
            final double triangleLength = triangleRatio * lambda;
            // The matching triangle is triangleRatio lambda long and widthRatio times that wide,
            // and the reflector distance adds 0.0125 lambda to the triangle width.
            final double triangleWidth = widthRatio * triangleLength;

            answer = new double[] {
                    lambda,           // 0
                    helixLength,      // 1
                    wireLength,       // 2
                    helixDiameter,    // 3
                    pitch,            // 4
                    diameter,         // 5: wire diameter
                    gainDb,           // 6
                    140.0,            // 7
                    fMaxRounded / 100.0,  // 8
                    fMinRounded / 100.0,  // 9
                    hpbw,             // 10
                    triangleLength,   // 11
                    triangleWidth,    // 12
                    0.0125 * lambda + triangleWidth,  // 13: reflector distance
                    indexDiameter     // 14
            };
        }

        if (answer[0] < 0.0) {
            // out of range
            body.append(getString(R.string.alert_out_frequency_range));
            return body.toString();
        }
        final double wl = answer[0];
        final double helixLength = answer[1];
        final double wireLength = answer[2];
        final double helixDiameter = answer[3];
        final double pitch = answer[4];
        final double dw = answer[5];
        // Display values are rounded HALF_DOWN, and the bandwidth comes from the rounded edges
        // with HALF_EVEN, so it matches their printed difference.
        final double gain = BigDecimal.valueOf(answer[6]).setScale(1, RoundingMode.HALF_DOWN).doubleValue();
        final double fMaxText = BigDecimal.valueOf(answer[8]).setScale(1, RoundingMode.HALF_DOWN).doubleValue();
        final double fMinText = BigDecimal.valueOf(answer[9]).setScale(1, RoundingMode.HALF_DOWN).doubleValue();
        final double hpbwText = BigDecimal.valueOf(answer[10]).setScale(0, RoundingMode.HALF_DOWN).doubleValue();
        final double triangleLength = answer[11];
        final double triangleWidth = answer[12];
        final double reflectorDistance = answer[13];
        final String wire = NumberFormatter.formatAwg((int) answer[14]);
        // The minimum reflector sizes are fixed multiples of lambda: 0.8 for round and 1.1 for
        // square.
        final double roundReflector = 0.8 * wl;
        final double squareReflector = wl * 1.1;
        final double df = new BigDecimal(fMaxText - fMinText).setScale(1, RoundingMode.HALF_EVEN).doubleValue();

        ResourceTextAppender.append(this, R.string.length_of_wave, body, ": \u03bb = ");
        DoubleAppender.append(fmt, wl, body, "<hr/>");
        ResourceTextAppender.append(this, R.string.estimated_gain_of_antenna, body, ": G = ");
        ParamAppender.append(body.append(gain), " ", this, R.string.dbi, "<br/>");
        ResourceTextAppender.append(this, R.string.bandwidth, body, " (SWR < 2): \u0394F = ");
        ParamAppender.append(body.append(df), " ", this, R.string.mhz, "<br/>");
        ResourceTextAppender.append(this, R.string.f_min, body, ": fmin = ");
        ParamAppender.append(body.append(fMinText), " ", this, R.string.mhz, "<br/>");
        ResourceTextAppender.append(this, R.string.f_max, body, ": fmax = ");
        ParamAppender.append(body.append(fMaxText), " ", this, R.string.mhz, "<br/>");
        ResourceTextAppender.append(this, R.string.width_of_main_directional_lobe, body, ": (HPBW) \u0394\u03a6 = ");
        body.append(hpbwText).append("\u00b0").append("<hr/>");
        ResourceTextAppender.append(this, R.string.length_of_helix, body, ": l = ");
        DoubleAppender.append(fmt, helixLength, body, "<br/>");
        ResourceTextAppender.append(this, R.string.length_of_wire, body, ": lw = ");
        DoubleAppender.append(fmt, wireLength, body, "<br/>");
        ResourceTextAppender.append(this, R.string.diameter_of_helix, body, ": d = ");
        DoubleAppender.append(fmt, helixDiameter, body, "<br/>");
        ResourceTextAppender.append(this, R.string.helix_winding_pitch, body, ": s = ");
        DoubleAppender.append(fmt, pitch, body, "<br/>");
        ResourceTextAppender.append(this, R.string.wire_diameter, body, ": dw = ");
        body.append(fmt.formatValue(dw));
        if (wire != null) {
            body.append(" (").append(wire).append(" AWG#)");
        }
        body.append("<br/>");
        ResourceTextAppender.append(this, R.string.distance, body, ": h = ");
        DoubleAppender.append(fmt, reflectorDistance, body, "<br/>");
        ResourceTextAppender.append(this, R.string.minimal_diameter_of_round_reflector, body, ": D = ");
        DoubleAppender.append(fmt, roundReflector, body, "<br/>");
        ResourceTextAppender.append(this, R.string.minimal_diameter_of_square_reflector, body, ": D = ");
        DoubleAppender.append(fmt, squareReflector, body, "<hr/>");

        // matching triangle
        body.append(getString(R.string.mathing_triangle_dimensions)).append(":").append("<br/>");
        ResourceTextAppender.append(this, R.string.triangle_length, body, ": L = ");
        DoubleAppender.append(fmt, triangleLength, body, "<br/>");
        ResourceTextAppender.append(this, R.string.triangle_width, body, ": W = ");
        body.append(fmt.formatValue(triangleWidth));
        return "<body>" + header +
                "<hr/>" + body +
                "</body";
    }

    /**
     * Builds a three-element Yagi report.
     * @param fMhz frequency in MHz
     * @return formatted report as HTML string
     */
    public final String buildYagi3Report(double fMhz) {
        final NumberFormatter fmt = (NumberFormatter) formatter;
        final StringBuilder header = (StringBuilder) headerBuilder;
        final StringBuilder body = (StringBuilder) bodyBuilder;
        header.setLength(0);
        body.setLength(0);

        // 1. Append header
        ParamAppender.append(header, "<h1>", this, R.string.app_name, " - ");
        ResourceTextAppender.append(this, R.string.yagi3_title, header, "</h1><br/>");
        ResourceTextAppender.append(this, R.string.working_frequency, header, ": f = ");
        header.append(fMhz).append(" ").append(getString(R.string.mhz)).append("<br/>");

        // 2. Calculate
        final double lambda = 299792.458 / fMhz;
        // The bandwidth is a fixed 7 percent of f, rounded to one decimal; 2400 MHz gives 168.0
        // MHz.
        final double bf = fMhz * 0.07;
        // The element diameter range runs from 0.00333 to 0.01 lambda, about 0.42 to 1.25 mm at
        // 2400 MHz.
        final double dMin = 0.00333 * lambda;
        final double dMax = 0.01 * lambda;

        // Only indexes 5 to 9 are read back; lambda, the diameters, gain and bandwidth are printed
        // from locals.
        final double[] answer = {
                lambda,     // 0
                dMin,       // 1
                dMax,       // 2
                7.3,        // 3: gain
                bf,         // 4: bandwidth
                0.516575659955257 * lambda,  // 5: reflector
                0.46780601789709 * lambda,   // 6: dipole
                0.424982684563758 * lambda,  // 7: director
                0.172026711409396 * lambda,  // 8: S1
                0.136933579418345 * lambda   // 9: S2
        };
        final double bandwidth = new BigDecimal(bf).setScale(1, RoundingMode.HALF_UP).doubleValue();

        // 3. Generate Body
        final double reflector = answer[5];
        final double dipole = answer[6];
        final double director = answer[7];
        final double distanceReflector = answer[8];
        final double distanceDirector = answer[9];
        // The boom length adds the two spacings and the largest element diameter dMax.
        final double boom = distanceReflector + distanceDirector + dMax;

        ResourceTextAppender.append(this, R.string.length_of_wave, body, ": \u03bb = ");
        DoubleAppender.append(fmt, lambda, body, "<hr/>");
        ResourceTextAppender.append(this, R.string.diameters_of_elements, body, " d = ");
        DoubleAppender.append(fmt, dMin, body, "\u2026");
        DoubleAppender.append(fmt, dMax, body, " (min.: 0.003\u03bb , max.: 0.01\u03bb )<br/>");
        ResourceTextAppender.append(this, R.string.estimated_gain_of_antenna, body, ": Ga = ");
        ParamAppender.append(body.append(7.3), " ", this, R.string.dbi, "<br/>");
        ResourceTextAppender.append(this, R.string.bandwidth, body, " (SWR < 2): \u0394F = ");
        ParamAppender.append(body.append(bandwidth), " ", this, R.string.mhz, "<hr/>");
        ResourceTextAppender.append(this, R.string.length_of_reflector, body, ": R = ");
        DoubleAppender.append(fmt, reflector, body, "<br/>");
        ResourceTextAppender.append(this, R.string.dipole_length, body, ": V = ");
        DoubleAppender.append(fmt, dipole, body, "<br/>");
        ResourceTextAppender.append(this, R.string.director_length, body, ": D = ");
        DoubleAppender.append(fmt, director, body, "<br/>");
        ResourceTextAppender.append(this, R.string.distance_driven_to_reflector, body, ": S1 = ");
        DoubleAppender.append(fmt, distanceReflector, body, "<br/>");
        ResourceTextAppender.append(this, R.string.distance_driven_to_director, body, ": S2 = ");
        DoubleAppender.append(fmt, distanceDirector, body, "<br/>");
        ResourceTextAppender.append(this, R.string.boom_length, body, ": L = ");
        body.append(fmt.formatValue(boom));
        return "<body>" + header +
                "<hr/>" + body +
                "</body";
    }

    /**
     * Builds a Three Quad report.
     * @param fMhz frequency in MHz
     * @param selectedVariant selected variant index
     * @return formatted report as HTML string
     */
    public final String buildThreeQuadReport(double fMhz, int selectedVariant) {
        final NumberFormatter fmt = (NumberFormatter) formatter;
        final StringBuilder header = (StringBuilder) headerBuilder;
        final StringBuilder body = (StringBuilder) bodyBuilder;
        header.setLength(0);
        body.setLength(0);

        ParamAppender.append(header, "<h1>", this, R.string.app_name, " - ");
        ResourceTextAppender.append(this, R.string.three_quad_title, header, "</h1><br/>");
        ResourceTextAppender.append(this, R.string.working_frequency, header, ": f = ");
        ParamAppender.append(header.append(fMhz), " ", this, R.string.mhz, "<br/>");
        String[] variants = ((Context) context).getResources().getStringArray(R.array.variants);
        header.append(getString(R.string.select_variant)).append(":").append(" ").append(variants[selectedVariant]);

        final double lambda = 299792.458 / fMhz;

        // ratios to the wavelength, gain in dBi and bandwidth per MHz
        double r = 0, v = 0, d = 0, vr = 0,
                vd = 0, h = 0, w = 0, dw = 0,
                ga = 0, bf = 0;

        // Each variant sets ten ratios; an index outside 0 to 3 that the variants array still
        // accepts leaves them all 0, so every length prints as 0.
        if (selectedVariant == 0) {
            r = 0.282714; // R
            v = 0.265584; // V
            d = 0.242532; // D
            vr = 0.18769; // v_r
            vd = 0.20894; // v_d
            h = 0.24; // H
            w = 0.031; // w
            dw = 0.01444; // wire
            ga = 9.6;
            bf = 0.0462;
        } else if (selectedVariant == 1) {
            r = 0.267548;
            v = 0.261626;
            d = 0.233144;
            vr = 0.18191;
            vd = 0.2436;
            h = 0.246;
            w = 0.0087;
            dw = 0.00434;
            ga = 9.2;
            bf = 0.0316;
        } else if (selectedVariant == 2) {
            r = 0.289213;
            v = 0.263793;
            d = 0.233144;
            vr = 0.20358;
            vd = 0.2436;
            h = 0.24;
            w = 0.031;
            dw = 0.01444;
            ga = 9.3;
            bf = 0.074;
        } else if (selectedVariant == 3) {
            r = 0.274394;
            v = 0.260529;
            d = 0.232798;
            vr = 0.20213;
            vd = 0.2436;
            h = 0.246;
            w = 0.0087;
            dw = 0.00434;
            ga = 9.2;
            bf = 0.053;
        }

        final double rm = r * lambda;
        final double vm = v * lambda;
        final double dm = d * lambda;
        final double vrm = vr * lambda;
        final double vdm = vd * lambda;
        final double hm = h * lambda;
        final double wm = w * lambda;
        final double dwm = dw * lambda;
        // Bandwidth is f times a per-variant fraction and is appended unrounded; variant 0 at 2400
        // MHz gives about 110.88 MHz.
        final double bandwidth = fMhz * bf;

        final int index = AntennaMath.toIndex(dwm);
        // The wire length adds two H sections, four each of R, V and D, the w section and a term
        // proportional to the wire diameter.
        final double lw = 2.0 * hm + (37.69911184307752 * dwm + (4.0 * rm + (vm * 4.0 + dm * 4.0))) + wm;
        final String wire = NumberFormatter.formatAwg(index);

        ResourceTextAppender.append(this, R.string.length_of_wave, body, ": \u03bb = ");
        DoubleAppender.append(fmt, lambda, body, "<hr/>");
        ResourceTextAppender.append(this, R.string.length, body, " R = ");
        DoubleAppender.append(fmt, rm, body, "<br/>");
        ResourceTextAppender.append(this, R.string.length, body, " V = ");
        DoubleAppender.append(fmt, vm, body, "<br/>");
        ResourceTextAppender.append(this, R.string.length, body, " D = ");
        DoubleAppender.append(fmt, dm, body, "<br/>");
        ResourceTextAppender.append(this, R.string.distance, body, " v_r = ");
        DoubleAppender.append(fmt, vrm, body, "<br/>");
        ResourceTextAppender.append(this, R.string.distance, body, " v_d = ");
        DoubleAppender.append(fmt, vdm, body, "<br/>");
        ResourceTextAppender.append(this, R.string.length, body, " H = ");
        DoubleAppender.append(fmt, hm, body, "<br/>");
        ResourceTextAppender.append(this, R.string.distance, body, " w = ");
        DoubleAppender.append(fmt, wm, body, "<br/>");
        ResourceTextAppender.append(this, R.string.wire_diameter, body, ": dw = ");
        body.append(fmt.formatValue(dwm));
        if (wire != null) {
            body.append(" (").append(wire).append(" AWG#)");
        }
        body.append("<hr/>");
        ResourceTextAppender.append(this, R.string.estimated_gain_of_antenna, body, ": Ga = ");
        ParamAppender.append(body.append(ga), " ", this, R.string.dbi, "<br/>");
        ResourceTextAppender.append(this, R.string.bandwidth, body, " (SWR < 2): \u0394F = ");
        ParamAppender.append(body.append(bandwidth), " ", this, R.string.mhz, "<br/>");
        ResourceTextAppender.append(this, R.string.length_of_wire, body, ": lw = ");
        body.append(fmt.formatValue(lw));
        return "<body>" + header +
                "<hr/>" + body +
                "</body";
    }

    /**
     * Builds a Biloop report.
     * @param fMhz frequency in MHz
     * @return formatted report as HTML string
     */
    public final String buildBiloopReport(double fMhz) {
        final NumberFormatter fmt = (NumberFormatter) formatter;
        final StringBuilder header = (StringBuilder) headerBuilder;
        final StringBuilder body = (StringBuilder) bodyBuilder;
        header.setLength(0);
        body.setLength(0);

        // 1. Append header
        ParamAppender.append(header, "<h1>", this, R.string.app_name, " - ");
        ResourceTextAppender.append(this, R.string.biloop_title, header, "</h1><br/>");
        ResourceTextAppender.append(this, R.string.working_frequency, header, ": f = ");
        header.append(fMhz).append(" ").append(getString(R.string.mhz)).append("<br/>");

        // 2. Calculate all parameters
        final double lambda = 299792.458 / fMhz;
        // A negative result from computeRoot counts as out of range, and the page becomes the
        // alert.
        final double wireDiameter = AntennaMath.computeRoot(0.02039 * lambda);
        double[] answer;
        if (wireDiameter < 0.0) {
            answer = AntennaMath.EMPTY;
        } else {
            final int index = AntennaMath.toIndex(wireDiameter);
            // The loop circumference is 0.93 lambda and the loop diameter C / pi; at 2400 MHz that
            // is about 116.2 and 37.0 mm.
            final double circumference = 0.93 * lambda;
            // The reflector spans lambda by 0.75 lambda and sits 0.11 lambda from the loop.
            answer = new double[] {
                    lambda,         // 0
                    circumference,  // 1: C
                    0.11 * lambda,  // 2: h
                    0.75 * lambda,  // 3: H
                    lambda,         // 4: W
                    wireDiameter,   // 5: dw
                    circumference / Math.PI,  // 6: D
                    index           // 7
            };
        }

        // 3. Generate body
        if (answer[0] < 0.0) {
            // out of range
            body.append(getString(R.string.alert_out_frequency_range));
            return body.toString();
        }
        final double lambdaAnswer = answer[0];
        final double c = answer[1]; // circumference
        final double h = answer[2]; // distance to reflector
        final double hw = answer[3]; // reflector width
        final double w = answer[4]; // reflector length
        final double dw = answer[5]; // wire
        final double d = answer[6]; // loop diameter
        final String wire = NumberFormatter.formatAwg((int) answer[7]);

        ResourceTextAppender.append(this, R.string.length_of_wave, body, ": \u03bb = ");
        DoubleAppender.append(fmt, lambdaAnswer, body, "<hr/>");
        ResourceTextAppender.append(this, R.string.circumference_of_the_loop, body, " C = ");
        DoubleAppender.append(fmt, c, body, "<br/>");
        ResourceTextAppender.append(this, R.string.diameter_of_the_loop, body, ": D = ");
        DoubleAppender.append(fmt, d, body, "<br/>");
        ResourceTextAppender.append(this, R.string.wire_diameter, body, ": dw = ");
        body.append(fmt.formatValue(dw));
        if (wire != null) {
            body.append(" (").append(wire).append(" AWG#)");
        }
        body.append("<br/>");
        ResourceTextAppender.append(this, R.string.distance_to_reflector, body, ": h = ");
        DoubleAppender.append(fmt, h, body, "<br/>");
        ResourceTextAppender.append(this, R.string.width_of_reflector, body, ": H = ");
        DoubleAppender.append(fmt, hw, body, "<br/>");
        ResourceTextAppender.append(this, R.string.length_of_reflector, body, ": W = ");
        body.append(fmt.formatValue(w));
        return "<body>" + header +
                "<hr/>" + body +
                "</body";
    }

    /**
     * Report constructor: the NumberFormatter and both builders are created once here and reused
     * by every build method on this instance.
     */
    public AntennaReport(Context context) {
        this.context = context;
        formatter = new NumberFormatter(7, context);
        headerBuilder = new StringBuilder();
        bodyBuilder = new StringBuilder();
    }

    /**
     * Callback constructor: the fields carry the handler, url list, html string and Uri for
     * onSuccess and onFailure, so the build methods and getString cannot be used on such an
     * instance.
     */
    public AntennaReport(ResponseHandler handler, List urls, String html, Uri uri) {
        this.bodyBuilder = handler;
        this.context = urls;
        this.formatter = html;
        this.headerBuilder = uri;
    }

    @Override
    public final void onSuccess(Object nativeMsg) {
        // The native message must be a Map; the handler receives it together with the url list and
        // html string stored by the callback constructor.
        Map msg = (Map) nativeMsg;
        ((ResponseHandler) bodyBuilder).handle(msg, (List) context, (String) formatter);
    }

    @Override
    public final void onFailure(Throwable e) {
        // Failure only logs, naming the Uri kept in headerBuilder; the handler is not called.
        AntennaMath.logError("Failed to parse gmsg params for: ".concat(String.valueOf((Uri) headerBuilder)));
    }

    /**
     * Resolves a string resource through the Context field, so it works only on instances built by
     * the report constructor.
     */
    public final String getString(int id) {
        return ((Context) context).getResources().getString(id);
    }
}
