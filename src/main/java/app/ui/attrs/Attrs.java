package app.ui.attrs;

/**
 * Holds one fixed array of integer resource ids shared as a static field.
 */
public final class Attrs {
    public static final int[] attrs = {2130968899, 2130968900, 2130968901, 2130968905, 2130968906, 2130968907, 2130968908,
            2130968909, 2130968910, 2130968911, 2130968912, 2130968913, 2130968914};
}
