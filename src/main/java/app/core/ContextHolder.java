/*
 * Exposes the context stored by AbstractContextHolder through ContextSource. clone returns
 * whatever copy() produces rather than Object's field-by-field clone.
 */
package app.core;

/**
 * Holds a {@link ContextValue}.
 */
public final class ContextHolder extends AbstractContextHolder implements ContextSource {

    /**
     * Creates a new instance of this class.
     * 
     * @param context see {@link AbstractContextHolder#context}
     */
    public ContextHolder(final ContextValue context) {
        super(context);
    }

    @Override
    public final ContextValue getContext() {
        return context;
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
