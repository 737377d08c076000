package app.ui;

public final class Dimensions implements Comparable {
    public final int width;
    public final int height;

    public Dimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Scales this to the given width or height, keeping this aspect ratio, so that the result
     * is at least as large as `mediaDimensions` in both directions.
     */
    public final Dimensions fitInside(Dimensions mediaDimensions) {
        Dimensions dimensions;
        // Taller or equal shape: width is matched and height scaled. 100x200 into 300x300 gives
        // 300x600. Integer division truncates, and a zero width or height throws.
        if (this.width * mediaDimensions.height <= mediaDimensions.width * this.height) {
            dimensions = new Dimensions(mediaDimensions.width, (mediaDimensions.width * this.height) / this.width);
        } else {
            // 200x100 into 300x300 gives 600x300.
            dimensions = new Dimensions((mediaDimensions.height * this.width) / this.height, mediaDimensions.height);
        }
        return dimensions;
    }

    /**
     * Scales this to the given width or height, keeping this aspect ratio, so that the result
     * is at most as large as `mediaDimensions` in both directions.
     */
    public final Dimensions fillOutside(Dimensions mediaDimensions) {
        Dimensions dimensions;
        // Wider or equal shape: width is matched. 200x100 into 300x300 gives 300x150. Large values
        // can overflow int in the products.
        if (this.width * mediaDimensions.height >= mediaDimensions.width * this.height) {
            dimensions = new Dimensions(mediaDimensions.width, (mediaDimensions.width * this.height) / this.width);
        } else {
            dimensions = new Dimensions((mediaDimensions.height * this.width) / this.height, mediaDimensions.height);
        }
        return dimensions;
    }

    @Override
    public int compareTo(Object o) {
        // Orders by pixel area only, so 2x3 and 3x2 compare as 0 although equals is false.
        Dimensions other = (Dimensions) o;
        int thisPixels = this.height * this.width;
        int thatPixels = other.height * other.width;
        return (thatPixels < thisPixels) ? 1 : (thatPixels > thisPixels) ? -1 : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Dimensions that = (Dimensions) o;
        return this.width == that.width && this.height == that.height;
    }

    @Override
    public int hashCode() {
        return 31 * this.width + this.height;
    }

    @Override
    public String toString() {
        return this.width + "x" + this.height;
    }

}
