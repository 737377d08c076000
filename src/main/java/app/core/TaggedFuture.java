/*
 * Future that, while still pending, describes itself by the debug tag of the completer it holds.
 */
package app.core;

// Future whose pending description shows the completer's tag.
public final class TaggedFuture extends AbstractFuture {
    public final CompleterHolder completer;

    public TaggedFuture(CompleterHolder completerHolder) {
        this.completer = completerHolder;
    }

    @Override
    public final String pendingToString() {
        CompleterTag completerTag = (CompleterTag) this.completer.ref.get();
        // Once ref yields null the tag is gone, and the description warns that the future will
        // fail soon.
        if (completerTag == null) {
            return "Completer object has been garbage collected, future will fail soon";
        }
        return "tag=[" + completerTag.debugTag + "]";
    }
}
