/*
 * Forwards three bc events to the c field of the wrapped wq0. a0 becomes onAdLoaded, n passes its
 * zzvc on to o0, and s calls R2 with code 0 and the string.
 */
package d.g.b.c.g.a;

import com.google.android.gms.internal.ads.zzvc;

public final class tu0 extends bc {
    public wq0<dc, ps0> c;

    /**
     * The outer ru0 argument is not stored.
     */
    public tu0(ru0 outer, wq0 callback) {
        this.c = callback;
    }

    @Override
    public final void a0() {
        this.c.c.onAdLoaded();
    }

    @Override
    public final void n(zzvc zzvc) {
        this.c.c.o0(zzvc);
    }

    @Override
    public final void s(String str) {
        this.c.c.R2(0, str);
    }
}
