/*
 * Mutable cursor and limit fields for a layout pass. toString prints available2 under the label
 * mAvailable and leaves out available, stopped and infinite.
 */
package app.ui;

public final class LayoutState {
    public int startLine;
    public int endLine;
    public boolean available;
    public int itemDirection;
    public int layoutDirection;
    public int currentPosition;
    public int available2;
    public boolean stopped;
    public boolean infinite;

    @Override
    public final String toString() {
        return "LayoutState{mAvailable=" + this.available2 + ", mCurrentPosition=" + this.currentPosition + ", mItemDirection=" + this.itemDirection + ", mLayoutDirection=" + this.layoutDirection + ", mStartLine=" + this.startLine + ", mEndLine=" + this.endLine + '}';
    }
}
