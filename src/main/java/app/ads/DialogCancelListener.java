/*
 * Cancelling the dialog calls b() on the x_2 given at construction; the dialog argument is
 * ignored.
 */
package app.ads;

import android.content.DialogInterface;

import app.ads.x_2;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final x_2 owner;

    public DialogCancelListener(x_2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.owner.b();
    }
}
