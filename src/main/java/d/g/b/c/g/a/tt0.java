/*
 * Declares an empty final class with no members.
 */
package d.g.b.c.g.a;

public final class tt0 {
}
