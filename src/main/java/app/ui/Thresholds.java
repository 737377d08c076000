/*
 * Fixed-size list of six descending levels, from 82 down to 28, built once at class load.
 */
package app.ui;

import java.util.List;

public abstract class Thresholds {
    public static final List<Integer> levels;

    static {
        levels = java.util.Arrays.asList(new Integer[]{82, 72, 62, 50, 38, 28});
    }
}
