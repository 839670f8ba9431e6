/*
 * Clears the activity's exitPending flag and shows the press_back_again_to_quit string as a short
 * toast.
 */
package app.consent;

import android.widget.Toast;

import com.zalvonix.cantennator.MainActivity;
import com.zalvonix.cantennator.R;

public final class ResetBackPressRunnable implements Runnable {
    public final MainActivity activity;

    public ResetBackPressRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Resetting the flag means the next back press starts over rather than counting as the
        // second one.
        this.activity.exitPending = false;
        Toast.makeText(
                this.activity,
                this.activity.getResources().getString(R.string.press_back_again_to_quit),
                Toast.LENGTH_SHORT
        ).show();
    }
}
