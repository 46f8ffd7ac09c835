/*
 * Holds one shared table of twelve integer resource identifiers.
 */
package app.core;

public final class ThemeAttrs {
    public static final int[] resourceIds = new int[]{2130968624, 2130968834, 2130968840, 2130968841,
            2130968898, 2130968919, 2130968968, 2130969169, 2130969175, 2130969178, 2130969247,
            2130969272};

}
