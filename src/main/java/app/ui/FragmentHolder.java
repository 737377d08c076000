/*
 * Holds one fragment reference, set once at construction, behind MarkerInterface.
 */
package app.ui;

public final class FragmentHolder implements MarkerInterface {
    public final androidx.fragment.app.t fragment;

    public FragmentHolder(androidx.fragment.app.t tVar) {
        this.fragment = tVar;
    }
}
