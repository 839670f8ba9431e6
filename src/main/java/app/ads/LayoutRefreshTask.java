/*
 * When run, passes the owner's context to the shared c0_2 helper's a() method.
 */
package app.ads;

import app.ads.x_2;

public final class LayoutRefreshTask implements Runnable {
    public final x_2 owner;

    public LayoutRefreshTask(x_2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        x2.r_2.z.m.a(this.owner.a);
    }
}
