/*
 * Builds lookup tables that turn enum ordinals of pr1, ds1 and es1 into small case numbers for
 * switch statements. Any ordinal that is not set stays 0, which falls to the default branch.
 */
package d.g.b.c.g.a;

public final class tp1 {
    public static final int[] $SwitchMap$d$g$b$c$g$a$pr1;
    public static final int[] $SwitchMap$d$g$b$c$g$a$ds1;
    public static final int[] $SwitchMap$d$g$b$c$g$a$es1;

    static {
        // Calling values() makes sure the enum class is initialized before its table is filled.
        pr1.values();
        $SwitchMap$d$g$b$c$g$a$pr1 = new int[5];
        try {
            // For example, pr1 ordinal 1 maps to case 1, ordinal 3 to case 2 and ordinal 2 to case
            // 3, while ordinals 0 and 4 fall through to the default.
            $SwitchMap$d$g$b$c$g$a$pr1[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$d$g$b$c$g$a$pr1[3] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$d$g$b$c$g$a$pr1[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        ds1.values();
        $SwitchMap$d$g$b$c$g$a$ds1 = new int[6];
        try {
            $SwitchMap$d$g$b$c$g$a$ds1[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$d$g$b$c$g$a$ds1[2] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$d$g$b$c$g$a$ds1[3] = 3;
        } catch (NoSuchFieldError e) {
        }
        es1.values();
        // The es1 table uses ordinals 1, 3 and 4 for cases 1 to 3, and ordinals 0, 2 and 5 go to
        // the default.
        $SwitchMap$d$g$b$c$g$a$es1 = new int[6];
        try {
            $SwitchMap$d$g$b$c$g$a$es1[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$d$g$b$c$g$a$es1[3] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$d$g$b$c$g$a$es1[4] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
