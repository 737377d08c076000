/*
 * Builds a quarter-circle corner path: an arc from 180 to 270 degrees inside a square of side
 * 2·radius·scale, which leaves the path cursor at the arc's end point.
 */
package app.ui;

public final class RoundedArcShape extends BackdropRenderer {
    public RoundedArcShape() {
        super(12);
    }

    @Override
    public final void buildPath(ShapePathBuilder path, float scale, float radius) {
        float f = radius * scale;
        path.arcTo(f, 180.0f, 90.0f);
        float size = 2.0f * radius * scale;
        ArcSegment curArc = new ArcSegment(0.0f, 0.0f, size, size);
        curArc.startAngle = 180.0f;
        curArc.sweepAngle = 90.0f;
        path.segments.add(curArc);
        ArcLink command = new ArcLink(curArc);
        path.setStartAngle(180.0f);
        path.commands.add(command);
        path.currentAngle = 270.0f;
        // With size = 2·r·s the circle's centre is at (r·s, r·s). Because cos 270 = 0 and sin 270
        // = -1, the cursor lands at (r·s, 0), the top of the circle; for radius 10 and scale 1
        // that is (10, 0).
        float startX = (0.0f + size) * 0.5f;
        float startY = (size - 0.0f) / 2.0f;
        double endArcAngle = 270.0f;
        path.cursorX = (((float) Math.cos(Math.toRadians(endArcAngle))) * startY) + startX;
        path.cursorY = startY * ((float) Math.sin(Math.toRadians(endArcAngle))) + startX;
    }

    public RoundedArcShape(int i) {
        super(i);
    }
}
