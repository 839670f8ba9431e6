/*
 * Drives MainActivity through the test base: every menu index must open the matching fragment
 * class and title, the custom keyboard's key codes must edit and move between the Cantenna fields,
 * back must close the keyboard before the two-press exit, and the inches setting must store its
 * value and relabel the open screens.
 */
package com.zalvonix.cantennator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import app.consent.PreferenceHelper;

/**
 * The menu reaches every screen, the settings take effect, the custom keyboard edits fields and
 * back closes the keyboard before it quits.
 */
public class MainActivityTest extends AppTestBase {
    /**
     * Parallel to MainActivity.TITLES; the last entry is what newScreen's default branch returns
     * for index 18.
     */
    private static final String[] SCREENS = {"CantennaFragment", "HarchenkoFragment", "DoubleBiquadFragment",
            "HelixFragment", "YagiFragment", "YagiThreeFragment", "CocoFragment", "BiLoopFragment", "GunFragment",
            "ThreeQuadFragment", "FlexFragment", "SquareEllipseFragment", "HornFragment", "CloverleafFragment",
            "UhfYagiFragment", "UhfBiquadFragment", "UhfBidiamondFragment", "BatwingFragment", "SolneVanFragment"};

    @Before
    public void setUp() {
        start();
    }

    @Test
    public void eachMenuEntryOpensItsScreen() {
        for (int i = 0; i < SCREENS.length; i++) {
            assertEquals(SCREENS[i], open(i).getClass().getSimpleName());
            assertEquals(activity.getString(MainActivity.TITLES[i]), activity.getTitle().toString());
        }
    }

    private void key(int code) {
        KeyboardView keyboard = activity.findViewById(R.id.keyboardview);
        // KeyboardView exposes this getter only to subclasses, so it is called by reflection, and
        // onKey then gets each code with no key-code array and no touch events.
        KeyboardView.OnKeyboardActionListener listener =
                ReflectionHelpers.callInstanceMethod(keyboard, "getOnKeyboardActionListener");
        listener.onKey(code, null);
    }

    @Test
    public void customKeyboardEditsTheFocusedField() {
        // The keyboard setting is turned on first; the start screen is Cantenna, whose fields are
        // editText1 and editText2.
        setting(MainActivity.KEYBOARD_ITEM, true);
        View keyboard = activity.findViewById(R.id.keyboardview);
        EditText frequency = activity.findViewById(R.id.editText1);
        EditText diameter = activity.findViewById(R.id.editText2);
        frequency.requestFocus();
        frequency.performClick();
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        key(55006);
        assertEquals("", frequency.getText().toString());
        // The five codes must together produce 24.5 in the cleared field.
        for (int code : new int[] {50, 52, 46, 46, 53}) {
            key(code);
        }
        assertEquals("24.5", frequency.getText().toString());
        key(-5);
        assertEquals("24.", frequency.getText().toString());
        // The next three keys must turn 24. into 294., so the new character lands inside the text,
        // not at its end.
        key(55002);
        key(55002);
        key(57);
        assertEquals("294.", frequency.getText().toString());
        key(55003);
        key(55003);
        key(55003);
        // After three more keys the cursor must sit at index 4, the end of the four-character
        // text.
        assertEquals(4, frequency.getSelectionStart());
        key(55005);
        assertTrue(diameter.hasFocus());
        key(55000);
        assertTrue(frequency.hasFocus());
        key(-3);
        assertEquals(View.GONE, keyboard.getVisibility());
    }

    @Test
    public void backClosesTheKeyboardThenNeedsTwoPresses() {
        setting(MainActivity.KEYBOARD_ITEM, true);
        View keyboard = activity.findViewById(R.id.keyboardview);
        activity.findViewById(R.id.editText1).performClick();
        // The first back press must hide the keyboard and leave the activity running.
        activity.onBackPressed();
        assertEquals(View.GONE, keyboard.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Idling three seconds lets the runnable posted with its 2000 ms delay run, so the next
        // press only arms the exit again and the one after it finishes.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("Press back again to quit", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void inchesSettingSwitchesTheUnit() {
        setting(MainActivity.INCHES_ITEM, true);
        assertEquals(25.4, PreferenceHelper.scale, 0.0);
        assertEquals(254, PreferenceHelper.getIntPref(activity, MainActivity.UNIT_KEY));
        // The detach and attach in onOptionsItemSelected rebuild the Cantenna view, so its unit
        // label already reads inch.
        assertEquals("inch", ((TextView) activity.findViewById(R.id.textView4)).getText().toString());
        open(4);
        assertEquals("inch", ((TextView) activity.findViewById(R.id.textView8)).getText().toString());
        setting(MainActivity.INCHES_ITEM, false);
        assertEquals(1.0, PreferenceHelper.scale, 0.0);
        // Switching off restores scale 1.0 and relabels the UDA-Yagi screen, which is the one now
        // showing.
        assertEquals("mm", ((TextView) activity.findViewById(R.id.textView10)).getText().toString());
    }
}
