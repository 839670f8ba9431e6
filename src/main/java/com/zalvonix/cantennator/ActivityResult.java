/*
 * Renders the report chosen by the "pageNumber" extra: each case reads the extras that the
 * matching calculate listener put in, calls one AntennaReport builder, and the returned HTML is
 * shown in textView101. Page 0 comes from the BiQuad listener, 4 from the UDA-Yagi listener and 9
 * from the triple quad listener, so the extra keys and types read here must match those puts.
 */
package com.zalvonix.cantennator;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import app.antenna.html.AntennaReport;
import app.consent.HtmlListTagHandler;

/**
 * Shows the report of the page that a calculate button asked for, built from the intent's extras.
 */
public class ActivityResult extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_result);
        Intent intent = getIntent();
        double f = intent.getDoubleExtra("Frequency", 0);
        AntennaReport report = new AntennaReport(this);
        String html = "";
        // A missing or unmatched page number selects no case, so html stays empty and the text
        // view shows nothing.
        switch (intent.getIntExtra("pageNumber", -1)) {
            case 0:
                html = report.buildHarchenkoReport(f, intent.getIntExtra("Impedance", 50));
                break;
            case 1:
                html = report.buildDoubleBiquadReport(f);
                break;
            case 2:
                html = report.buildCantennaReport(f, intent.getDoubleExtra("Diametr", 0));
                break;
            case 3:
                html = report.buildHelixReport(f, intent.getDoubleExtra("s", 0), intent.getIntExtra("TurnNumber", 0));
                break;
            case 4:
                // ElementsNumber is read as a long because ClickHandler2 puts a long; Android
                // returns the default 0 when the stored extra has another type. d and D already
                // arrive in mm.
                html = report.buildUdaYagiReport(f, intent.getLongExtra("ElementsNumber", 0),
                        intent.getDoubleExtra("d", 0), intent.getDoubleExtra("D", 0),
                        intent.getIntExtra("ElementMountingCase", 0), intent.getBooleanExtra("IsBoomRound", true),
                        intent.getIntExtra("VelocityFactor", 0));
                break;
            case 5:
                html = report.buildYagi3Report(f);
                break;
            case 6:
                html = report.buildCoaxReport(f, intent.getIntExtra("VelocityFactor", 0));
                break;
            case 7:
                html = report.buildBiloopReport(f);
                break;
            case 8:
                html = report.buildGunReport(f);
                break;
            case 9:
                html = report.buildThreeQuadReport(f, intent.getIntExtra("Variant", 0));
                break;
            case 11:
                html = report.buildFlexReport(f);
                break;
            case 12:
                html = report.buildQuadroellipseReport(intent.getIntExtra("Band", 0));
                break;
            case 13:
                // Here the impedance comes first and the frequency second.
                html = report.buildHornReport(intent.getIntExtra("Impedance", 0), f, intent.getDoubleExtra("Gain", 0));
                break;
            case 14:
                html = report.buildCloverleafReport(f, intent.getIntExtra("LeafNumberPos", 0));
                break;
        }
        TextView text = findViewById(R.id.textView101);
        // The tag handler is called for the tags that the framework's legacy HTML parser does not
        // handle itself.
        text.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY, null, new HtmlListTagHandler()));
    }
}
