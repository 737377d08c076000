/*
 * Reports the parent's left, top, right and bottom edges for a carousel layout manager along one
 * axis. Each getter reads the manager's n and o fields and its C(), D(), E() and B() values on
 * every call, so nothing is cached and the bounds follow the manager's current state.
 */
package app.core;

import com.google.android.material.carousel.CarouselLayoutManager;

/**
 * Parent bounds of a carousel layout manager along one axis; mode 1 passes 0 to the base, any other mode passes 1.
 */
public final class CarouselOffsetProvider extends CarouselAxisHelper {
    public final int mode;
    public final CarouselLayoutManager layoutManager;

    public CarouselOffsetProvider(CarouselLayoutManager carouselLayoutManager, int i) {
        super(i == 1 ? 0 : 1);
        this.mode = i;
        this.layoutManager = carouselLayoutManager;
    }

    @Override
    public final int getParentBottom() {
        // Mode 0 keeps the full height from 0 to o and applies C() and D() on the left and right;
        // every other mode keeps 0 to n horizontally and applies E() and B() at the top and
        // bottom.
        switch (this.mode) {
            case 0:
                return this.layoutManager.o;
            default:
                CarouselLayoutManager carouselLayoutManager = this.layoutManager;
                return carouselLayoutManager.o - carouselLayoutManager.B();
        }
    }

    @Override
    public final int getParentLeft() {
        switch (this.mode) {
            case 0:
                return this.layoutManager.C();
            default:
                return 0;
        }
    }

    @Override
    public final int getParentRight() {
        switch (this.mode) {
            case 0:
                CarouselLayoutManager carouselLayoutManager = this.layoutManager;
                // For example, with n 1000 and D() 40 the right edge is 960.
                return carouselLayoutManager.n - carouselLayoutManager.D();
            default:
                return this.layoutManager.n;
        }
    }

    @Override
    public final int getParentTop() {
        switch (this.mode) {
            case 0:
                return 0;
            default:
                return this.layoutManager.E();
        }
    }
}
