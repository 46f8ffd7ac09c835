/*
 * Provider that creates a new ri on every get call.
 */
package d.g.b.c.g.a;

public final class ts implements h12 {
    @Override
    public final Object get() {
        return new ri();
    }
}
