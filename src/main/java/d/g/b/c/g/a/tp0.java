/*
 * Times how long renderer components take and reports the durations to a shared op0, but only
 * while flag z.y3 is on. Q records the current clock value on op0 while holding both op0 and its g
 * lock. R and d run on success and on failure. Each reads a() and, if it is nonzero, passes the
 * current time minus a() to b. M ignores every event.
 */
package d.g.b.c.g.a;

public final class tp0 implements rf1 {
    public final op0 c;

    public tp0(op0 timing) {
        this.c = timing;
    }

    @Override
    public final void Q(lf1 componentType, String str) {
        if (ci2.j.f.a(z.y3).booleanValue() && lf1.RENDERER == componentType) {
            op0 timing = this.c;
            long now = d.g.b.c.a.y.q.B.j.a();
            // Both locks are held during the write, so readers that synchronize on either op0 or
            // op0.g see a complete update.
            synchronized (timing) {
                synchronized (timing.g) {
                    timing.c = now;
                }
            }
        }
    }

    @Override
    public final void R(lf1 componentType, String str) {
        if (ci2.j.f.a(z.y3).booleanValue() && lf1.RENDERER == componentType) {
            // Zero is skipped, so no duration is reported when a() is zero; otherwise a raw clock
            // reading would be sent as an elapsed time.
            if (this.c.a() != 0L) {
                this.c.b(d.g.b.c.a.y.q.B.j.a() - this.c.a());
            }
        }
    }

    @Override
    public final void d(lf1 componentType, String str, Throwable th) {
        if (ci2.j.f.a(z.y3).booleanValue() && lf1.RENDERER == componentType) {
            // Same calculation as R, so a failed renderer is timed the same way as one that
            // succeeds.
            if (this.c.a() != 0L) {
                this.c.b(d.g.b.c.a.y.q.B.j.a() - this.c.a());
            }
        }
    }

    @Override
    public final void M(lf1 componentType, String str) {
    }
}
