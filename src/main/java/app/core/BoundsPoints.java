/*
 * Holds four corner points of a region within an image, plus integer extremes derived from them.
 * If one side's corner pair is missing, it is rebuilt from the other side's y values. The copy
 * constructor shares the same size and point objects.
 */
package app.core;

public final class BoundsPoints {

    public final ImageSize size;
    public final PointF2 topLeft;
    public final PointF2 topRight;
    public final PointF2 bottomLeft;
    public final PointF2 bottomRight;
    public final int minX;
    public final int maxX;
    public final int minY;
    public final int maxY;


    /**
     * Throws BoundsException.INSTANCE only when a top corner and a bottom corner are both missing.
     * Example: width 100, topLeft (10,20), topRight (12,80), no bottom corners gives bottomLeft
     * (99,20) and bottomRight (99,80); then minX 10, maxX 99, minY 20, maxY 80. The casts truncate
     * toward zero.
     */
    public BoundsPoints(ImageSize size, PointF2 topLeft, PointF2 topRight,
                        PointF2 bottomLeft, PointF2 bottomRight) throws BoundsException {
        boolean missingTopCorners = (topLeft == null || topRight == null);
        boolean missingBottomCorners = (bottomLeft == null || bottomRight == null);
        if (missingTopCorners && missingBottomCorners) {
            throw BoundsException.INSTANCE;
        }
        if (missingTopCorners) {
            topLeft = new PointF2(0, bottomLeft.y);
            topRight = new PointF2(0, bottomRight.y);
        } else if (missingBottomCorners) {
            bottomLeft = new PointF2(size.width - 1, topLeft.y);
            bottomRight = new PointF2(size.width - 1, topRight.y);
        }
        this.size = size;
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
        this.minX = (int) Math.min(topLeft.x, topRight.x);
        this.maxX = (int) Math.max(bottomLeft.x, bottomRight.x);
        this.minY = (int) Math.min(topLeft.y, bottomLeft.y);
        this.maxY = (int) Math.max(topRight.y, bottomRight.y);
    }

    // copy constructor
    public BoundsPoints(BoundsPoints other) {
        // Only references are copied, so both objects share the same size and point instances.
        this.size = other.size;
        this.topLeft = other.topLeft;
        this.topRight = other.topRight;
        this.bottomLeft = other.bottomLeft;
        this.bottomRight = other.bottomRight;
        this.minX = other.minX;
        this.maxX = other.maxX;
        this.minY = other.minY;
        this.maxY = other.maxY;
    }
}
