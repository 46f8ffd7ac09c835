/*
 * An rv subclass that holds an ad view together with its sizing and video sources. e picks the ad
 * size in priority order: first a size set earlier through d, then, for W responses without a
 * "FirstParty" entry, the view's current measurements, and otherwise the first configured size. d
 * applies a size to a container and remembers it for e. b queues an sv task on the executor before
 * running the base behavior.
 */
package d.g.b.c.g.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.internal.ads.zzvp;

import java.util.concurrent.Executor;

public final class tv extends rv {
    public final Context h;
    public final rb0 m;
    public final za1 k;
    public final jo j;
    public final i70 n;
    public zzvp q;
    public final d12<cx0> o;
    public final lx l;
    public final Executor p;
    public final View i_3;

    @Override
    public final za1 g() {
        return this.k;
    }

    @Override
    public final void i() {
        this.n.I0();
    }

    @Override
    public final int h() {
        // Returns 0 only when flag h4 is on, b.b0 is true and flag i4 is off; in every other case
        // it returns a_4.b.b.c.
        if (ci2.j.f.a(z.h4).booleanValue() && this.b.b0 && !ci2.j.f.a(z.i4).booleanValue()) {
            return 0;
        }
        return a_4.b.b.c;
    }

    @Override
    public final za1 e() {
        zzvp size = this.q;
        // A size stored by d takes priority over everything the response offers.
        if (size != null) {
            return d.g.b.c.d.i.v3(size);
        }
        ab1 response = this.b;
        if (response.W) {
            // Without a "FirstParty" entry the size follows the ad view.
            boolean firstParty = false;
            for (String str : response.a) {
                if (str != null && str.contains("FirstParty")) {
                    firstParty = true;
                    break;
                }
            }
            if (!firstParty) {
                // Before layout, getWidth and getHeight return 0. After layout, a 320 by 50 view
                // yields za1(320, 50, false).
                return new za1(this.i_3.getWidth(), this.i_3.getHeight(), false);
            }
        }
        // b.q must hold at least one size, because get(0) throws on an empty list.
        return this.b.q.get(0);
    }

    @Override
    public final bk2 c() {
        try {
            return this.l.getVideoController();
        } catch (wb1 e) {
            return null;
        }
    }

    @Override
    public final View f() {
        return this.i_3;
    }

    public tv(nx base, Context context, za1 defaultSize, View adView, jo listener, lx videoSource, rb0 analytics, i70 impressionTracker, d12<cx0> adProvider, Executor executor) {
        super(base);
        this.h = context;
        this.i_3 = adView;
        this.j = listener;
        this.k = defaultSize;
        this.l = videoSource;
        this.m = analytics;
        this.n = impressionTracker;
        this.o = adProvider;
        this.p = executor;
    }

    @Override
    public final void d(ViewGroup viewGroup, zzvp size) {
        // With no container or no listener, nothing happens and q is left unchanged, so e keeps
        // its earlier choice.
        if (viewGroup != null && this.j != null) {
            this.j.l0(vp.c(size));
            // Height comes from size.e and width from size.h.
            viewGroup.setMinimumHeight(size.e);
            viewGroup.setMinimumWidth(size.h);
            this.q = size;
        }
    }

    @Override
    public final void b() {
        // The sv task is only queued, so it may run before, during or after super.b().
        this.p.execute(new sv(this));
        super.b();
    }
}
