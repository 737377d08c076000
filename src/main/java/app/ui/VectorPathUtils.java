/*
 * Static helpers for repetitive vector-path building, plus a few Compose and string chores. Most
 * take a PathBuilder and append a fixed mix of absolute and relative moves and lines, some ending
 * with close or returning the nodes built so far. A caller can start a path with a start helper,
 * extend it with add helpers and finish it with a close helper. The rest combine hash codes, set
 * an inspector property, reopen a remembered group, join strings and throw ClassCastException.
 */
package app.ui;

import android.os.Parcelable;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.graphics.vector.PathNode;
import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.platform.ValueElementSequence;
import androidx.compose.ui.unit.Dp;

import java.util.List;

public abstract class VectorPathUtils {
    /**
     * Moves to absolute (f, f2), draws a horizontal line f3 to the right, then a vertical line to
     * absolute y f4. For 2, 3, 5, 9 the pen visits (2,3), (7,3) and (7,9).
     */
    public static void addHorizontalThenVertical(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.moveTo(f, f2);
        pathBuilder.horizontalLineToRelative(f3);
        pathBuilder.verticalLineTo(f4);
    }

    /**
     * Draws a line to absolute (f, f2), then vertical to y f3, then horizontal to x f4. close then
     * draws back to the start of the current subpath.
     */
    public static void addClosedLPath(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.lineTo(f, f2);
        pathBuilder.verticalLineTo(f3);
        pathBuilder.horizontalLineTo(f4);
        pathBuilder.close();
    }

    /**
     * All three segments are relative to the current point: vertical by f, diagonal by (f2, f3),
     * then vertical by f4.
     */
    public static void addVerticalRelativeSteps(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.verticalLineToRelative(f);
        pathBuilder.lineToRelative(f2, f3);
        pathBuilder.verticalLineToRelative(f4);
    }

    /**
     * f and f4 are absolute coordinates and f2 and f3 are offsets, so the result depends on where
     * the pen already is.
     */
    public static void addZigzagRelative(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.verticalLineTo(f);
        pathBuilder.horizontalLineToRelative(f2);
        pathBuilder.verticalLineToRelative(f3);
        pathBuilder.horizontalLineTo(f4);
    }

    /**
     * Int arithmetic that wraps on overflow. For example, i 7, i2 31 and f 0f give (0 + 7) * 31 =
     * 217.
     */
    public static int combineHashDp(int i, int i2, float f) {
        return (Float.hashCode(f) + i) * i2;
    }

    /**
     * Integer.hashCode returns the value itself, so 3, 5, 31 gives (3 + 5) * 31 = 248.
     */
    public static int combineHashInt(int i, int i2, int i3) {
        return (Integer.hashCode(i) + i2) * i3;
    }

    /**
     * Plain sum that wraps on overflow; for example, 1, 2, 3, 4 gives 10. combineResInts computes
     * the same result.
     */
    public static int combineHashFourInts(int i, int i2, int i3, int i4) {
        return Integer.hashCode(i) + i2 + i3 + i4;
    }

    /**
     * Returns a new builder whose subpath starts at (f, f2) and runs vertically to y f3. The
     * caller owns it and adds further segments or reads its nodes.
     */
    public static PathBuilder startVerticalPath(float f, float f2, float f3) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(f, f2);
        pathBuilder.verticalLineTo(f3);
        return pathBuilder;
    }

    /**
     * For 1, 1, 2, 3, 0 the pen visits (1,1), (3,4) and (0,4).
     */
    public static PathBuilder startDiagonalPath(float f, float f2, float f3, float f4, float f5) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(f, f2);
        pathBuilder.lineToRelative(f3, f4);
        pathBuilder.horizontalLineTo(f5);
        return pathBuilder;
    }

    /**
     * Writes the boxed Dp under the given name into the sequence, then returns the properties of
     * the separate InspectorInfo argument, not the sequence it just changed.
     */
    public static ValueElementSequence setInspectorDpProperty(float f, ValueElementSequence valueElementSequence, String str, InspectorInfo inspectorInfo) {
        valueElementSequence.set(str, SpacerWidthKt.boxDp(f));
        return inspectorInfo.getProperties();
    }

    /**
     * Order matters: the open replace group is ended before a new group with key i starts, so the
     * remembered value is read inside the new group.
     */
    public static Object rememberReplacedValue(Composer composer, int i) {
        composer.endReplaceGroup();
        composer.startReplaceGroup(i);
        return composer.rememberedValue();
    }

    /**
     * For example, "id" and 42 give "id42".
     */
    public static String concatLongString(String str, long j) {
        return new StringBuilder(str).append(j).toString();
    }

    /**
     * Appends to the caller's builder, so the returned string includes anything already in it, and
     * the builder keeps the appended text.
     */
    public static String appendTwoStrings(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    /**
     * The returned nodes include every command added to the builder before this call, not only the
     * closing line.
     */
    public static List<PathNode> closeLinePathNodes(PathBuilder pathBuilder, float f, float f2) {
        pathBuilder.lineTo(f, f2);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    /**
     * Three relative steps, then an absolute vertical to y f4, before closing.
     */
    public static List closeStepPathNodes(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.horizontalLineToRelative(f);
        pathBuilder.verticalLineToRelative(f2);
        pathBuilder.horizontalLineToRelative(f3);
        pathBuilder.verticalLineTo(f4);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    /**
     * The cast to int drops the fraction, so 8.9f becomes 8.
     */
    public static void addSpacerWidth(float f, Modifier.Companion companion, Composer composer, int i) {
        SpacerWidthKt.addSpacerWidth((int) f, companion, composer, i);
    }

    /**
     * Accepts only null; any non-null Parcelable throws ClassCastException.
     */
    public static void checkNullParcelable(Parcelable parcelable) {
        if (parcelable != null) {
            throw new ClassCastException();
        }
    }

    public static void closeTrianglePath(PathBuilder pathBuilder, float f, float f2, float f3) {
        pathBuilder.lineToRelative(f, f2);
        pathBuilder.horizontalLineTo(f3);
        pathBuilder.close();
    }

    public static void closeStairPath(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.horizontalLineToRelative(f);
        pathBuilder.verticalLineToRelative(f2);
        pathBuilder.horizontalLineToRelative(f3);
        pathBuilder.verticalLineToRelative(f4);
        pathBuilder.close();
    }

    /**
     * Throws on every call, whatever the argument.
     */
    public static void throwClassCast(Object obj) {
        throw new ClassCastException();
    }

    public static int combineResInts(int i, int i2, int i3, int i4) {
        return Integer.hashCode(i) + i2 + i3 + i4;
    }

    /**
     * After the move to (f, f2) and a relative vertical step f3, draws a line to absolute (f4,
     * f5).
     */
    public static PathBuilder startLinePathRelative(float f, float f2, float f3, float f4, float f5) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(f, f2);
        pathBuilder.verticalLineToRelative(f3);
        pathBuilder.lineTo(f4, f5);
        return pathBuilder;
    }

    /**
     * Two relative steps, then two absolute ones, so f3 and f4 are coordinates, not offsets.
     */
    public static List closeSquarePathNodes(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.horizontalLineToRelative(f);
        pathBuilder.verticalLineToRelative(f2);
        pathBuilder.horizontalLineTo(f3);
        pathBuilder.verticalLineTo(f4);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static void closeLeftPath(PathBuilder pathBuilder, float f, float f2, float f3) {
        pathBuilder.horizontalLineToRelative(f);
        pathBuilder.verticalLineToRelative(f2);
        pathBuilder.horizontalLineToRelative(f3);
        pathBuilder.close();
    }

    /**
     * The final line goes to absolute (f3, f4), after two relative steps.
     */
    public static void closeDiagonalPath(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.horizontalLineToRelative(f);
        pathBuilder.verticalLineToRelative(f2);
        pathBuilder.lineTo(f3, f4);
        pathBuilder.close();
    }

    public static PathBuilder startZigzagPath(float f, float f2, float f3, float f4, float f5) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(f, f2);
        pathBuilder.verticalLineTo(f3);
        pathBuilder.horizontalLineTo(f4);
        pathBuilder.verticalLineToRelative(f5);
        return pathBuilder;
    }

    /**
     * Begins with an absolute line and follows it with relative steps before closing.
     */
    public static List closeCornerPathNodes(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.lineTo(f, f2);
        pathBuilder.verticalLineToRelative(f3);
        pathBuilder.horizontalLineToRelative(f4);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    /**
     * The moveTo after close opens a new subpath at (f2, f3), so later segments are not joined to
     * the closed shape.
     */
    public static void restartPathAfterClose(PathBuilder pathBuilder, float f, float f2, float f3) {
        pathBuilder.horizontalLineToRelative(f);
        pathBuilder.close();
        pathBuilder.moveTo(f2, f3);
    }

    public static void closeSteppedPath(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.horizontalLineToRelative(f);
        pathBuilder.verticalLineToRelative(f2);
        pathBuilder.lineToRelative(f3, f4);
        pathBuilder.close();
    }

    /**
     * Leaves the path open, so further segments continue from the last vertical step.
     */
    public static void addLineThenCorner(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.lineToRelative(f, f2);
        pathBuilder.horizontalLineTo(f3);
        pathBuilder.verticalLineToRelative(f4);
    }
}
