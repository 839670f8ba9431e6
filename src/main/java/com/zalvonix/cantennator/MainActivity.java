/*
 * Hosts the calculator screens in R.id.container, one at a time: TITLES gives each menu entry its
 * id and title, newScreen maps the same index to a fragment, and show swaps it in. Two checkable
 * menu items store the custom keyboard and unit settings, and the static PreferenceHelper.scale
 * set here is what length formatting divides by. Back goes first to a screen's BackHandler, then
 * needs a second press before the activity finishes.
 */
package com.zalvonix.cantennator;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.antenna.ui.BatwingFragment;
import app.antenna.ui.BiLoopFragment;
import app.antenna.ui.CantennaFragment;
import app.antenna.ui.CloverleafFragment;
import app.antenna.ui.CocoFragment;
import app.antenna.ui.DoubleBiquadFragment;
import app.antenna.ui.FlexFragment;
import app.antenna.ui.GunFragment;
import app.antenna.ui.HarchenkoFragment;
import app.antenna.ui.HelixFragment;
import app.antenna.ui.HornFragment;
import app.antenna.ui.SquareEllipseFragment;
import app.antenna.ui.ThreeQuadFragment;
import app.antenna.ui.UhfBidiamondFragment;
import app.antenna.ui.UhfBiquadFragment;
import app.antenna.ui.UhfYagiFragment;
import app.antenna.ui.YagiFragment;
import app.antenna.ui.YagiThreeFragment;
import app.consent.PreferenceHelper;
import app.consent.ResetBackPressRunnable;
import app.solnevan.SolneVanFragment;

/**
 * Shows one calculator screen at a time, chosen from the options menu, above the custom keyboard.
 */
public class MainActivity extends AppCompatActivity {

    /** A screen that can take the back key, while its custom keyboard is shown. */
    public interface BackHandler {
        void handleBack();

        boolean canHandleBack();
    }

    public static final String UNIT_KEY = "measurement multiplayer";
    public static final int KEYBOARD_ITEM = 100;
    /**
     * Both setting ids lie above the screen indices (0 to TITLES.length - 1), so
     * onOptionsItemSelected tells them apart with one comparison.
     */
    public static final int INCHES_ITEM = 101;
    /** The menu's screens and their titles, in menu order; the first shows at start. */
    public static final int[] TITLES = {R.string.cantenna_title, R.string.harchenko_title, R.string.double_biquad_title,
            R.string.helix_title, R.string.uda_yagi_title, R.string.yagi3_title, R.string.coco_title,
            R.string.biloop_title, R.string.gun_title, R.string.three_quad_title, R.string.flex_title,
            R.string.quadroellips_title, R.string.horn_title, R.string.cloverleaf_title, R.string.uhf_yagi_title,
            R.string.uhf_biquad_title, R.string.uhf_bidiamond_title, R.string.batwing_title, R.string.cable_loss_title};

    /**
     * Cleared on each show, so a replaced screen's handler is never asked about back.
     */
    public BackHandler backHandler;
    /**
     * True after one back press; while it is set, the next press finishes the activity.
     */
    public boolean exitPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored value 254 selects inches (25.4 mm per inch); any other value means mm with
        // scale 1.0. It is set before the first screen is built, so that screen formats lengths in
        // the right unit.
        PreferenceHelper.scale = PreferenceHelper.getIntPref(this, UNIT_KEY) == 254 ? 25.4 : 1.0;
        setContentView(R.layout.activity_main);
        // On a recreation the fragment manager restores the screen that was showing, so screen 0
        // is added only on a fresh start.
        if (savedInstanceState == null) {
            show(0);
        }
    }

    /**
     * Index 18, the last entry in TITLES, and any other unmatched index fall to the default
     * branch.
     */
    public static Fragment newScreen(int index) {
        switch (index) {
            case 0: return new CantennaFragment();
            case 1: return new HarchenkoFragment();
            case 2: return new DoubleBiquadFragment();
            case 3: return new HelixFragment();
            case 4: return new YagiFragment();
            case 5: return new YagiThreeFragment();
            case 6: return new CocoFragment();
            case 7: return new BiLoopFragment();
            case 8: return new GunFragment();
            case 9: return new ThreeQuadFragment();
            case 10: return new FlexFragment();
            case 11: return new SquareEllipseFragment();
            case 12: return new HornFragment();
            case 13: return new CloverleafFragment();
            case 14: return new UhfYagiFragment();
            case 15: return new UhfBiquadFragment();
            case 16: return new UhfBidiamondFragment();
            case 17: return new BatwingFragment();
            default: return new SolneVanFragment();
        }
    }

    public void show(int index) {
        backHandler = null;
        setTitle(TITLES[index]);
        // commitNow makes the new fragment available from the container as soon as show returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, newScreen(index)).commitNow();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < TITLES.length; i++) {
            menu.add(Menu.NONE, i, i, TITLES[i]);
        }
        // Orders after TITLES.length keep the two settings below the screen entries; the inches
        // check is on when scale is above 1.
        menu.add(Menu.NONE, KEYBOARD_ITEM, TITLES.length, R.string.custom_keyboard).setCheckable(true)
                .setChecked(PreferenceHelper.isKeyboardEnabled(this));
        menu.add(Menu.NONE, INCHES_ITEM, TITLES.length + 1, R.string.inches).setCheckable(true)
                .setChecked(PreferenceHelper.scale > 1);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id < TITLES.length) {
            show(id);
            return true;
        }
        // The check is flipped here, so the new value is the opposite of the item's state before
        // the tap.
        boolean on = !item.isChecked();
        item.setChecked(on);
        if (id == KEYBOARD_ITEM) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("keyboard", on).apply();
        } else {
            // For inches 254 is stored and scale becomes 25.4; otherwise 10 is stored and scale is
            // 1.0, the same pair that onCreate rebuilds at start.
            PreferenceHelper.putIntPref(on ? 254 : 10, this, UNIT_KEY);
            PreferenceHelper.scale = on ? 25.4 : 1.0;
        }
        // The screen is shown again so that it reads the new setting.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
        // Detach destroys the fragment's view and attach builds a new one, without creating a new
        // fragment.
        getSupportFragmentManager().beginTransaction().detach(current).commitNow();
        getSupportFragmentManager().beginTransaction().attach(current).commitNow();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (backHandler != null && backHandler.canHandleBack()) {
            backHandler.handleBack();
        } else if (exitPending) {
            finish();
        } else {
            exitPending = true;
            // The runnable is posted to the main looper to run 2000 ms later; a press before then
            // finds exitPending set.
            new Handler(Looper.getMainLooper()).postDelayed(new ResetBackPressRunnable(this), 2000);
        }
    }
}
