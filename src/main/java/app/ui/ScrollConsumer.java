/*
 * Base for nested-scroll consumers; by default it reports no active nested scroll and consumes
 * nothing until a subclass overrides these methods.
 */
package app.ui;

public abstract class ScrollConsumer {
    public boolean isNestedScrollingActive() {
        return false;
    }

    public boolean consumeNestedScroll(int[] consumed) {
        return false;
    }
}
