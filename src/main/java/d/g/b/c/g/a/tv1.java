/*
 * A byte-sequence view over a slice of the inherited array f. The slice starts at g and holds h
 * bytes. Positions are shifted by g on every access, so index 0 is f[g].
 */
package d.g.b.c.g.a;

public final class tv1 extends zv1 {
    public final int h;
    public final int g;

    public tv1(byte[] bytes, int offset, int length) {
        super(bytes);
        // Passes the slice's start, its end and the array length to rv1.L before the slice is
        // stored.
        rv1.L(offset, offset + length, bytes.length);
        this.g = offset;
        this.h = length;
    }

    @Override
    public final int size() {
        return this.h;
    }

    @Override
    public final void t(byte[] target, int sourceOffset, int targetOffset, int count) {
        // Copies count bytes starting at f[g + sourceOffset]; the bounds are checked only against
        // the whole array by System.arraycopy, not against the slice.
        System.arraycopy(this.f, this.g + sourceOffset, target, targetOffset, count);
    }

    @Override
    public final byte F(int index) {
        // For example, with offset 4 and length 3, F(2) passes the index check and reads f[6],
        // while F(3) goes to rv1.r as out of range.
        rv1.r(index, this.h);
        return this.f[this.g + index];
    }

    @Override
    public final byte I(int index) {
        // Unlike F, this skips the index check, so the caller must keep index between 0 and h - 1.
        return this.f[this.g + index];
    }

    @Override
    public final int U() {
        return this.g;
    }
}
