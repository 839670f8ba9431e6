/*
 * Checks that a screen's inputs come back both after switching to another screen and after the
 * activity is destroyed and built anew with no saved state, so the values must come from stored
 * data and not from the views' own state.
 */
package com.zalvonix.cantennator;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * A screen's inputs survive leaving it and a restart of the activity.
 */
public class InputsKeptTest extends AppTestBase {
    /**
     * Kept so that the same activity can be paused, stopped and destroyed before a fresh one is
     * built.
     */
    private ActivityController<MainActivity> controller;

    private void startControlled() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private String text(int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void jsonScreenKeepsItsFields() {
        startControlled();
        type(R.id.editText1, "2450");
        type(R.id.editText2, "92.5");
        open(8);
        open(0);
        assertEquals("2450", text(R.id.editText1));
        assertEquals("92.5", text(R.id.editText2));
        controller.pause().stop().destroy();
        startControlled();
        assertEquals("2450", text(R.id.editText1));
        assertEquals("92.5", text(R.id.editText2));
    }

    @Test
    public void tableScreenKeepsItsBand() {
        startControlled();
        open(14);
        select(R.id.spinner131, 1);
        open(0);
        // Opening 0 and then 14 again replaces the fragment with a new one, so the band must be
        // reloaded.
        open(14);
        assertEquals(1, ((Spinner) activity.findViewById(R.id.spinner131)).getSelectedItemPosition());
        controller.pause().stop().destroy();
        startControlled();
        open(14);
        assertEquals(1, ((Spinner) activity.findViewById(R.id.spinner131)).getSelectedItemPosition());
    }
}
