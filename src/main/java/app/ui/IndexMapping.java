/*
 * At class load, maps positions 0 to 7 to the values 1 to 8 in a fixed order. For example,
 * position 6 holds 3.
 */
package app.ui;

public abstract class IndexMapping {
    public static final int[] indexMap;

    static {
        int[] mapping = new int[IconPaths.copyIndices(8).length];
        mapping[0] = 1;
        mapping[1] = 2;
        mapping[6] = 3;
        mapping[2] = 4;
        mapping[3] = 5;
        mapping[4] = 6;
        mapping[5] = 7;
        mapping[7] = 8;
        indexMap = mapping;
    }
}
