package app.core;

/**
 * Indicates that the implementor can dispatch picture-in-picture mode changes.
 */
public interface PictureInPictureModeHost {
    /**
     * Adds a listener that will be called when the picture-in-picture mode
     * changes.
     *
     * @param listener the listener that will receive the callbacks
     */
    public void addOnPictureInPictureModeChangedListener(
            final ModeChangeConsumer listener);

    /**
     * Remove the specified listener that was
     * previously added with
     * {@link #addOnPictureInPictureModeChangedListener(ModeChangeConsumer)}.
     *
     * @param listener the listener to be removed
     */
    public void removeOnPictureInPictureModeChangedListener(
            final ModeChangeConsumer listener);
}
