/*
 * A timer task that dismisses a dialog when it fires, shuts down its Timer and then notifies an
 * optional callback through u7.
 */
package d.g.b.c.g.a;

import android.app.AlertDialog;

import d.g.b.c.a.y.a.f_2;

import java.util.Timer;
import java.util.TimerTask;

public final class tq0 extends TimerTask {
    public final AlertDialog c;
    public final f_2 e;
    public final Timer d;

    public tq0(AlertDialog alertDialog, Timer timer, f_2 callback) {
        this.c = alertDialog;
        this.d = timer;
        this.e = callback;
    }

    @Override
    public final void run() {
        this.c.dismiss();
        // Cancelling stops the whole Timer, so any other task scheduled on the same timer is
        // dropped as well.
        this.d.cancel();
        f_2 callback = this.e;
        // The callback may be null, in which case only the dismissal happens.
        if (callback != null) {
            callback.u7();
        }
    }
}
