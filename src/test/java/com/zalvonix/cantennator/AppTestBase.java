package com.zalvonix.cantennator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

/**
 * Drives the app as a user does: menu entries, typing into fields, buttons and the result screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public MainActivity activity;

    public MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    /** Opens the menu entry at index and returns its screen. */
    public Fragment open(int index) {
        // Only the id is set; onOptionsItemSelected reads nothing else for screens.
        activity.onOptionsItemSelected(new RoboMenuItem(index));
        // Runs work the screen posted to the main looper before it is inspected.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Turns a checkable menu setting on or off. */
    public void setting(int id, boolean on) {
        RoboMenuItem item = new RoboMenuItem(id);
        // onOptionsItemSelected flips the check state, so the opposite is set first.
        item.setChecked(!on);
        activity.onOptionsItemSelected(item);
        ShadowLooper.idleMainLooper();
    }

    public void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public void select(int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the button and returns the text that the result screen shows, or null if none opened. */
    public String calculate(int buttonId) {
        activity.findViewById(buttonId).performClick();
        // Null when the listener showed a toast instead of starting an activity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        assertEquals(ActivityResult.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not start the activity itself, so it is built from the recorded intent.
        ActivityResult result = Robolectric.buildActivity(ActivityResult.class, intent).setup().get();
        return ((TextView) result.findViewById(R.id.textView101)).getText().toString();
    }
}
