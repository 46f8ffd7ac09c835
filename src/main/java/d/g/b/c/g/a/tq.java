/*
 * Holds a single shared qq instance, created when tq is first initialized.
 */
package d.g.b.c.g.a;

public final class tq {
    public static final qq a = new qq();
}
