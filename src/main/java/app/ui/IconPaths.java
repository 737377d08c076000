/*
 * Shared helpers for building vector icon paths with Compose's PathBuilder. Each start method
 * creates a builder and moves to a starting point. The step helpers append fixed chains of
 * horizontal, vertical and straight lines. The helpers that return a List close the current
 * subpath and return the builder's nodes. A path is made by calling one start method, then any
 * number of step helpers on the returned builder, then one List-returning helper. PathBuilder
 * calls ending in Relative take offsets from the current point, and the others take absolute
 * coordinates. Each helper mixes the two in a fixed order, so every argument must be of the
 * matching kind.
 */
package app.ui;

import androidx.compose.ui.graphics.vector.PathBuilder;

import java.util.List;

public abstract class IconPaths {
    /**
     * Only hMid is an absolute x; the other three values are offsets. For example, from (2,2) with
     * 3, 10, 4, -5 the pen goes to (2,5), then (10,5), then (10,9), and ends at (5,9).
     */
    public static final void stairDownRight(PathBuilder builder, float vStart, float hMid, float vMid, float hEnd) {
        builder.verticalLineToRelative(vStart);
        builder.horizontalLineTo(hMid);
        builder.verticalLineToRelative(vMid);
        builder.horizontalLineToRelative(hEnd);
    }
    /**
     * Unlike stairDownRight, hMid is an offset here, and the subpath is closed back to its start
     * at the end.
     */
    public static final void stairDownRightClosed(PathBuilder builder, float vStart, float hMid, float vMid, float hEnd) {
        builder.verticalLineToRelative(vStart);
        builder.horizontalLineToRelative(hMid);
        builder.verticalLineToRelative(vMid);
        builder.horizontalLineToRelative(hEnd);
        builder.close();
    }
    /**
     * Converts a 1-based value to 0-based, so 5 gives 4. Zero throws a NullPointerException
     * through throw null, so callers must pass a nonzero value.
     */
    public static final int toZeroBased(int i2) {
        if (i2 == 0) {
            throw null;
        }
        return i2 - 1;
    }

    /**
     * Holds 1 through 14 in order; firstIndices copies a leading part of it.
     */
    public static final int[] indices = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14 };

    /**
     * Returns a new array holding the first i2 entries, so 3 gives {1,2,3}. A negative i2 makes
     * the allocation throw, and a value above 14 makes arraycopy throw.
     */
    public static final int[] firstIndices(int i2) {
        int[] iArr = new int[i2];
        System.arraycopy(indices, 0, iArr, 0, i2);
        return iArr;
    }
    public static final PathBuilder startHorizontal(float x, float y, float hLen) {
        PathBuilder builder = new PathBuilder();
        builder.moveTo(x, y);
        builder.horizontalLineToRelative(hLen);
        return builder;
    }
    /**
     * Draws nothing: both moves only reposition the pen, which ends at (x+dx, y+dy).
     */
    public static final PathBuilder startMoveRelative(float x, float y, float dx, float dy) {
        PathBuilder builder = new PathBuilder();
        builder.moveTo(x, y);
        builder.moveToRelative(dx, dy);
        return builder;
    }
    /**
     * vLen is an absolute y, while hLen and vRel are offsets.
     */
    public static final PathBuilder startVerticalStep(float x, float y, float vLen, float hLen, float vRel) {
        PathBuilder builder = new PathBuilder();
        builder.moveTo(x, y);
        builder.verticalLineTo(vLen);
        builder.horizontalLineToRelative(hLen);
        builder.verticalLineToRelative(vRel);
        return builder;
    }
    /**
     * Adds a horizontal offset, closes the subpath and returns the nodes of the whole builder, not
     * only the last subpath.
     */
    public static final List finishHorizontal(PathBuilder builder, float hLen) {
        builder.horizontalLineToRelative(hLen);
        builder.close();
        return builder.getNodes();
    }
    /**
     * The first two moves are offsets; the line then goes to the absolute point (ex, ey) before
     * the path is closed.
     */
    public static final List finishLineClose(PathBuilder builder, float y, float x, float ex, float ey) {
        builder.verticalLineToRelative(y);
        builder.horizontalLineToRelative(x);
        builder.lineTo(ex, ey);
        builder.close();
        return builder.getNodes();
    }
    /**
     * vAbs is an absolute y placed between two horizontal offsets.
     */
    public static final void horizontalStep(PathBuilder builder, float h1, float vAbs, float h2) {
        builder.horizontalLineToRelative(h1);
        builder.verticalLineTo(vAbs);
        builder.horizontalLineToRelative(h2);
    }
    /**
     * Uses an absolute x, then a vertical offset, then a horizontal offset, then an absolute y.
     */
    public static final void stepAlternate(PathBuilder builder, float h1, float v1, float h2, float v2) {
        builder.horizontalLineTo(h1);
        builder.verticalLineToRelative(v1);
        builder.horizontalLineToRelative(h2);
        builder.verticalLineTo(v2);
    }
    public static final PathBuilder startVertical(float x, float y, float vLen) {
        PathBuilder builder = new PathBuilder();
        builder.moveTo(x, y);
        builder.verticalLineToRelative(vLen);
        return builder;
    }
    public static final PathBuilder startLine(float x, float y, float ex, float ey) {
        PathBuilder builder = new PathBuilder();
        builder.moveTo(x, y);
        builder.lineTo(ex, ey);
        return builder;
    }
    public static final PathBuilder startVerticalLine(float x, float y, float vLen, float ex, float ey) {
        PathBuilder builder = new PathBuilder();
        builder.moveTo(x, y);
        builder.verticalLineTo(vLen);
        builder.lineTo(ex, ey);
        return builder;
    }
    /**
     * All four moves are offsets; with 4, 4, -4, -4 they trace a square back to the start before
     * the close.
     */
    public static final List closeZigzag(PathBuilder builder, float h1, float v1, float h2, float v2) {
        builder.horizontalLineToRelative(h1);
        builder.verticalLineToRelative(v1);
        builder.horizontalLineToRelative(h2);
        builder.verticalLineToRelative(v2);
        builder.close();
        return builder.getNodes();
    }
    /**
     * Closes the current subpath, then starts a new one at the absolute point (x, y) with a
     * horizontal offset.
     */
    public static final void closeAndMove(PathBuilder builder, float x, float y, float hLen) {
        builder.close();
        builder.moveTo(x, y);
        builder.horizontalLineToRelative(hLen);
    }
    public static final void lineThenVertical(PathBuilder builder, float x, float y, float vLen, float hLen) {
        builder.lineTo(x, y);
        builder.verticalLineToRelative(vLen);
        builder.horizontalLineToRelative(hLen);
    }
    /**
     * Horizontal moves are offsets and vertical moves are absolute y values.
     */
    public static final void stepSerpentine(PathBuilder builder, float h1, float v1, float h2, float v2) {
        builder.horizontalLineToRelative(h1);
        builder.verticalLineTo(v1);
        builder.horizontalLineToRelative(h2);
        builder.verticalLineTo(v2);
    }
    /**
     * Horizontal moves are absolute x values and vertical moves are offsets.
     */
    public static final void stepAbsolute(PathBuilder builder, float h1, float v1, float h2, float v2) {
        builder.horizontalLineTo(h1);
        builder.verticalLineToRelative(v1);
        builder.horizontalLineTo(h2);
        builder.verticalLineToRelative(v2);
    }
    public static final void stepRelativeMixed(PathBuilder builder, float h1, float v1, float h2, float v2) {
        builder.horizontalLineToRelative(h1);
        builder.verticalLineTo(v1);
        builder.horizontalLineTo(h2);
        builder.verticalLineToRelative(v2);
    }
    /**
     * Same as stepSerpentine except that the last vertical move is an offset.
     */
    public static final void stepSerpentineAlt(PathBuilder builder, float h1, float vAbs1, float h2, float v2) {
        builder.horizontalLineToRelative(h1);
        builder.verticalLineTo(vAbs1);
        builder.horizontalLineToRelative(h2);
        builder.verticalLineToRelative(v2);
    }
    /**
     * Closes, restarts at (x, y), then draws a horizontal offset and a line to the absolute y v.
     */
    public static final void closeMoveStep(PathBuilder builder, float x, float y, float h, float v) {
        builder.close();
        builder.moveTo(x, y);
        builder.horizontalLineToRelative(h);
        builder.verticalLineTo(v);
    }
    /**
     * Two absolute lines and a close; this forms a triangle when the pen already stands at the
     * third corner.
     */
    public static final List triangleClose(PathBuilder builder, float x1, float y1, float x2, float y2) {
        builder.lineTo(x1, y1);
        builder.lineTo(x2, y2);
        builder.close();
        return builder.getNodes();
    }
    public static final void stepAbsoluteStart(PathBuilder builder, float h1, float v, float h2) {
        builder.horizontalLineTo(h1);
        builder.verticalLineToRelative(v);
        builder.horizontalLineToRelative(h2);
    }
    /**
     * All four moves are offsets, so the shape depends only on the current point.
     */
    public static final void stepRelativeAll(PathBuilder builder, float h1, float v1, float h2, float v2) {
        builder.horizontalLineToRelative(h1);
        builder.verticalLineToRelative(v1);
        builder.horizontalLineToRelative(h2);
        builder.verticalLineToRelative(v2);
    }
    public static final void stepRelativeEnd(PathBuilder builder, float h1, float v1, float h2, float vAbs) {
        builder.horizontalLineToRelative(h1);
        builder.verticalLineToRelative(v1);
        builder.horizontalLineToRelative(h2);
        builder.verticalLineTo(vAbs);
    }
    /**
     * The line to the absolute x hAbs is drawn before the close, so it belongs to the old subpath,
     * not to the new one that starts at (x, y).
     */
    public static final void closeMoveVertical(PathBuilder builder, float hAbs, float x, float y, float vAbs) {
        builder.horizontalLineTo(hAbs);
        builder.close();
        builder.moveTo(x, y);
        builder.verticalLineTo(vAbs);
    }
    /**
     * All four moves are absolute, so the pen ends at (h2, v2) wherever it started.
     */
    public static final void stepAbsoluteAll(PathBuilder builder, float h1, float v1, float h2, float v2) {
        builder.horizontalLineTo(h1);
        builder.verticalLineTo(v1);
        builder.horizontalLineTo(h2);
        builder.verticalLineTo(v2);
    }
    public static final void stepMixedAlt(PathBuilder builder, float h1, float v1, float hAbs1, float vRel) {
        builder.horizontalLineToRelative(h1);
        builder.verticalLineToRelative(v1);
        builder.horizontalLineTo(hAbs1);
        builder.verticalLineToRelative(vRel);
    }
    /**
     * After the restart, dy is a vertical offset and hAbs is an absolute x.
     */
    public static final void closeMoveRelative(PathBuilder builder, float x, float y, float dy, float hAbs) {
        builder.close();
        builder.moveTo(x, y);
        builder.verticalLineToRelative(dy);
        builder.horizontalLineTo(hAbs);
    }
}
