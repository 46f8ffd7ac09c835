/*
 * Maps ordinals of ru to case numbers 1 to 6 for switch statements. The table has the same length
 * as ru.a.
 */
package d.g.b.c.g.a;

public final class tu {
    public static final int[] a;

    static {
        // ru.a needs at least six entries; a shorter array throws ArrayIndexOutOfBoundsException,
        // which the NoSuchFieldError handlers do not catch.
        int[] codes = new int[((int[]) ru.a.clone()).length];
        a = codes;
        try {
            codes[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            // In the resulting table, ordinal 1 maps to 1, ordinal 0 to 2, ordinal 2 to 3, ordinal
            // 4 to 4, ordinal 3 to 5 and ordinal 5 to 6.
            a[0] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            a[2] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            a[4] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            a[3] = 5;
        } catch (NoSuchFieldError e5) {
        }
        try {
            a[5] = 6;
        } catch (NoSuchFieldError e6) {
        }
    }
}
