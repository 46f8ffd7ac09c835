/*
 * Provider whose get always returns the fixed string "banner".
 */
package d.g.b.c.g.a;

public final class tw implements h12 {
    @Override
    public final Object get() {
        return "banner";
    }
}
