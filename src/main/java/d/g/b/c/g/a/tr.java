/*
 * Collects dependencies through chained setters and then builds a vr from them. Setters b, c and d
 * each store one value and return this. e, which is reached through a, passes a, b and c with
 * their classes to F1 and then creates vr. It supplies fresh ty, mc1, d00, qk0 and vc1 instances
 * on every call.
 */
package d.g.b.c.g.a;

public final class tr implements q00 {
    public final zq g;
    public u81 f;
    public kw0 c;
    public lb1 d_5;
    public r91 e;
    public k50 a;
    public t00 b;

    public final z80 e() {
        // Fields a, b and c have no setter here, so they must be assigned directly before e is
        // called.
        d.g.b.c.d.i.F1(this.a, k50.class);
        d.g.b.c.d.i.F1(this.b, t00.class);
        d.g.b.c.d.i.F1(this.c, kw0.class);
        // Fields d_5, e and f are passed through as they are and may still be null if their
        // setters were never called.
        return new vr(this.g, new ty(), new mc1(), new d00(), new qk0(), this.a, this.b, new vc1(), this.c, this.d_5, this.e, this.f, null);
    }

    @Override
    public final q00 b(lb1 value) {
        this.d_5 = value;
        return this;
    }

    @Override
    public final q00 c(r91 value) {
        this.e = value;
        return this;
    }

    @Override
    public final Object a() {
        return e();
    }

    @Override
    public final q00 d(u81 value) {
        this.f = value;
        return this;
    }

    /**
     * The cr argument is not used.
     */
    public tr(zq holder, cr unused) {
        this.g = holder;
    }
}
