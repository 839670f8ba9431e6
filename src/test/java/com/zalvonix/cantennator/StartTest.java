/*
 * Starts MainActivity and walks the visible views under the container, printing the title and
 * every visible text to standard output. It then checks the title, a band choice reading "Wi-Fi"
 * or "Custom", and the Calculate button. The printed lines give a readable dump of the first
 * screen.
 */
package com.zalvonix.cantennator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

/**
 * The README's start command: takes MainActivity through its start-up and prints what the first
 * screen shows.
 */
public class StartTest extends AppTestBase {

    @Test
    public void firstScreenShows() {
        start();
        StringBuilder shown = new StringBuilder();
        collect(activity.findViewById(R.id.container), shown);
        System.out.println("Title: " + activity.getTitle());
        System.out.print(shown);
        assertEquals("Cantenna", activity.getTitle().toString());
        assertTrue(shown.toString().contains("Wi-Fi") || shown.toString().contains("Custom"));
        assertTrue(shown.toString().contains("Calculate"));
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden view is skipped together with all its children, so text inside an invisible or
        // gone group never prints.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // EditText and Button are both TextViews, so each prints its class name and text. Only
            // fields add their hint, in brackets.
            String hint = view instanceof EditText && text.getHint() != null ? " (" + text.getHint() + ")" : "";
            out.append(view.getClass().getSimpleName()).append(": ").append(text.getText()).append(hint).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in order, depth first, so the dump follows the layout's order.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
