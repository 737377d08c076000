/*
 * Static helpers that append short runs of commands to a Compose PathBuilder or start a new
 * builder at a point. A few other helpers compute layout offsets, format Dp text, end composer
 * nodes and name overflow codes. The close helpers and create...Nodes return the builder's node
 * list, while create...Path returns the builder so callers can keep adding commands. Absolute
 * commands go to a coordinate and the ...Relative ones move by an offset, so each argument's
 * meaning follows the command it feeds.
 */
package app.ui;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.layout.Placeable;

import java.util.List;

public abstract class PathShapes2 {

    /**
     * Goes horizontally to absolute x, then down by y, right by w and down by h. Starting at (0,0)
     * with 10, 5, 3, 2 it passes (10,0), (10,5) and (13,5) and ends at (13,7).
     */
    public static void appendStairsHorizontalFirst(PathBuilder builder, float x, float y, float w, float h) {
        builder.horizontalLineTo(x);
        builder.verticalLineToRelative(y);
        builder.horizontalLineToRelative(w);
        builder.verticalLineToRelative(h);
    }

    /**
     * Only the first move, to absolute y, is absolute; the last argument is applied as a relative
     * horizontal offset.
     */
    public static void appendStairsVerticalFirst(PathBuilder builder, float y, float w, float h, float x) {
        builder.verticalLineTo(y);
        builder.horizontalLineToRelative(w);
        builder.verticalLineToRelative(h);
        builder.horizontalLineToRelative(x);
    }

    /**
     * Moves down by h, right by w and down by h2, then goes horizontally to absolute x, so only
     * the last move is absolute.
     */
    public static void appendStairsVerticalLast(PathBuilder builder, float h, float w, float h2, float x) {
        builder.verticalLineToRelative(h);
        builder.horizontalLineToRelative(w);
        builder.verticalLineToRelative(h2);
        builder.horizontalLineTo(x);
    }

    public static String overflowToString(int value) {
        // Codes 1, 2 and 3 give "SUSPEND", "DROP_OLDEST" and "DROP_LATEST"; any other value gives
        // the text "null".
        return value != 1 ? (value != 2 ? (value != 3 ? "null" : "DROP_LATEST") : "DROP_OLDEST") : "SUSPEND";
    }

    public static int centerOffsetX(Placeable placeable, int parentWidth, int count) {
        // Integer division of the free width: width 100, a 40-wide placeable and count 2 give 30.
        // Division truncates toward zero, a narrower parent gives a negative offset, and count 0
        // throws ArithmeticException.
        return (parentWidth - placeable.getWidth()) / count;
    }

    /**
     * endY is applied as a relative downward offset, and width as a relative rightward one.
     */
    public static PathBuilder createVerticalPath(float startX, float startY, float endY, float width) {
        PathBuilder builder = new PathBuilder();
        builder.moveTo(startX, startY);
        builder.verticalLineToRelative(endY);
        builder.horizontalLineToRelative(width);
        return builder;
    }

    /**
     * horizontalLength and endY are absolute y targets and stepX is relative. From (0,0) with 10,
     * 4, 20 the path visits (0,10), (4,10) and (4,20).
     */
    public static PathBuilder createVerticalStepPath(float startX, float startY, float horizontalLength, float stepX, float endY) {
        PathBuilder builder = new PathBuilder();
        builder.moveTo(startX, startY);
        builder.verticalLineTo(horizontalLength);
        builder.horizontalLineToRelative(stepX);
        builder.verticalLineTo(endY);
        return builder;
    }

    /**
     * Node list of a move plus one relative vertical line of length endY.
     */
    public static List createVerticalNodes(float startX, float startY, float endY) {
        PathBuilder builder = new PathBuilder();
        builder.moveTo(startX, startY);
        builder.verticalLineToRelative(endY);
        return builder.getNodes();
    }

    /**
     * A single straight segment between two absolute points, returned as nodes.
     */
    public static List createLineNodes(float startX, float startY, float endX, float endY) {
        PathBuilder builder = new PathBuilder();
        builder.moveTo(startX, startY);
        builder.lineTo(endX, endY);
        return builder.getNodes();
    }

    /**
     * Returns every node the builder holds, including those added before this call, not just the
     * closing ones.
     */
    public static List closeVerticalLine(PathBuilder builder, float v1) {
        builder.verticalLineTo(v1);
        builder.close();
        return builder.getNodes();
    }

    public static List closeRelativeLine(PathBuilder builder, float v1, float v2) {
        builder.lineToRelative(v1, v2);
        builder.close();
        return builder.getNodes();
    }

    /**
     * Down by v1, right by v2, down by v3, then horizontally to absolute v4 before closing.
     */
    public static List closeStepPath(PathBuilder builder, float v1, float v2, float v3, float v4) {
        builder.verticalLineToRelative(v1);
        builder.horizontalLineToRelative(v2);
        builder.verticalLineToRelative(v3);
        builder.horizontalLineTo(v4);
        builder.close();
        return builder.getNodes();
    }

    /**
     * Writes the Dp text of value, then suffix, onto the caller's builder.
     */
    public static void appendDp(float value, StringBuilder builder, String suffix) {
        builder.append(androidx.compose.ui.unit.Dp.toString_impl(value));
        builder.append(suffix);
    }

    public static void invokeAndEndNode(Function2 factory, Composer composer, int index) {
        // The content is emitted before endNode, so it lands inside the node being ended.
        factory.invoke(composer, index);
        composer.endNode();
    }

    /**
     * Closes the path but returns nothing; callers read the nodes from the builder themselves.
     */
    public static void appendLineHorizontalClose(PathBuilder builder, float v1, float v2, float v3) {
        builder.lineTo(v1, v2);
        builder.horizontalLineToRelative(v3);
        builder.close();
    }

    public static void appendRelativeLineAndMove(PathBuilder builder, float v1, float v2, float v3, float v4) {
        builder.lineToRelative(v1, v2);
        builder.close();
        // The move after close starts a separate subpath at (v3, v4) for any further commands.
        builder.moveTo(v3, v4);
    }

    /**
     * Vertical counterpart of centerOffsetX: height 50, a 20-high placeable and count 2 give 15.
     */
    public static int centerOffsetY(Placeable placeable, int parentHeight, int count) {
        return (parentHeight - placeable.getHeight()) / count;
    }

    /**
     * v3 is an absolute x, and (v4, v5) an absolute endpoint reached by a straight line.
     */
    public static PathBuilder createHorizontalLinePath(float v1, float v2, float v3, float v4, float v5) {
        PathBuilder builder = new PathBuilder();
        builder.moveTo(v1, v2);
        builder.horizontalLineTo(v3);
        builder.lineTo(v4, v5);
        return builder;
    }

    /**
     * Down by v1, diagonally by (v2, v3), then vertically to absolute v4 before closing.
     */
    public static List createZigzagNodes(PathBuilder builder, float v1, float v2, float v3, float v4) {
        builder.verticalLineToRelative(v1);
        builder.lineToRelative(v2, v3);
        builder.verticalLineTo(v4);
        builder.close();
        return builder.getNodes();
    }

    public static void appendLineVerticalClose(PathBuilder builder, float v1, float v2, float v3) {
        builder.lineTo(v1, v2);
        builder.verticalLineTo(v3);
        builder.close();
    }

    public static void appendRelativePairClose(PathBuilder builder, float v1, float v2, float v3, float v4) {
        builder.lineToRelative(v1, v2);
        builder.lineToRelative(v3, v4);
        builder.close();
    }

    public static void appendLineVerticalHorizontal(PathBuilder builder, float v1, float v2, float v3, float v4) {
        builder.lineTo(v1, v2);
        builder.verticalLineTo(v3);
        builder.horizontalLineTo(v4);
    }

    /**
     * Right by v1, vertically to absolute v2, then a straight line to absolute (v3, v4) before
     * closing.
     */
    public static void appendStepLineClose(PathBuilder builder, float v1, float v2, float v3, float v4) {
        builder.horizontalLineToRelative(v1);
        builder.verticalLineTo(v2);
        builder.lineTo(v3, v4);
        builder.close();
    }

    public static void appendStepSquareClose(PathBuilder builder, float v1, float v2, float v3, float v4) {
        builder.verticalLineToRelative(v1);
        builder.horizontalLineToRelative(v2);
        builder.verticalLineTo(v3);
        builder.horizontalLineTo(v4);
        builder.close();
    }

    /**
     * Right by v1, diagonally by (v2, v3), then horizontally to absolute v4 before closing.
     */
    public static void appendHorizontalZigzagClose(PathBuilder builder, float v1, float v2, float v3, float v4) {
        builder.horizontalLineToRelative(v1);
        builder.lineToRelative(v2, v3);
        builder.horizontalLineTo(v4);
        builder.close();
    }

    public static void appendHorizontalZigzag(PathBuilder builder, float v1, float v2, float v3, float v4) {
        builder.horizontalLineToRelative(v1);
        builder.lineToRelative(v2, v3);
        builder.verticalLineToRelative(v4);
    }

    public static void appendHorizontalLineVertical(PathBuilder builder, float v1, float v2, float v3, float v4) {
        builder.horizontalLineToRelative(v1);
        builder.lineTo(v2, v3);
        builder.verticalLineTo(v4);
    }

    public static void appendLineVerticalStep(PathBuilder builder, float v1, float v2, float v3, float v4) {
        builder.lineTo(v1, v2);
        builder.verticalLineTo(v3);
        builder.horizontalLineToRelative(v4);
    }

    public static void appendRelativeLineVerticalStep(PathBuilder builder, float v1, float v2, float v3, float v4) {
        builder.lineToRelative(v1, v2);
        builder.verticalLineTo(v3);
        builder.horizontalLineToRelative(v4);
    }

    public static void appendLineHorizontalVertical(PathBuilder builder, float v1, float v2, float v3, float v4) {
        builder.lineTo(v1, v2);
        builder.horizontalLineTo(v3);
        builder.verticalLineTo(v4);
    }
}
